package ZalviRio;

public class SettingsUtil extends Strings
{
}
