package ZalviRio;

/**
 * Class that implements capitalize key word.
 * The Capitalize function will capitalize the first character of a string if it is a letter.
 * All other characters will remain unchanged. When an empty or null value is used, the function 
 * will return an empty string. For example, 'hello' will be returned as 'Hello'.
 */
public class CapitalizeFunction extends StringFunction implements ScriptFunction {

	@Override
	public String evaluate(String strToCapitalize, String[] args) throws RsbException {
        
    	if (SettingsUtil.isNullOrEmpty(strToCapitalize))
        	return "";
        	
        // Only the first character is checked, so " hello" comes back unchanged and "hello world"
        // becomes "Hello world".
        char c = strToCapitalize.charAt(0);
 		if (Character.isLetter(c)) {
 			c = Character.toUpperCase(c);
 		}
 		return c+strToCapitalize.substring(1);
    }
}
