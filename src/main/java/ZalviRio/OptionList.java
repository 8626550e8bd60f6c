/*
 * A plain ArrayList of strings under its own type name.
 */
package ZalviRio;

import java.util.ArrayList;

public class OptionList extends ArrayList<String> {}
