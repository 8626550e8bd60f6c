package ZalviRio;

/**
 * Dialect for the CSV JDBC driver.
 */
public class CsvDialect extends JdbcDialect {

  public CsvDialect(JdbcConnection conn) {
    super(conn);
  }

  /**
   * Returns true if the given driverClass represents the CSV driver.
   */
  public static boolean isCsvDriver(String driverClass) {
    // Any class name containing "csv", in any case, counts as the CSV driver.
    return (!SettingsUtil.isNullOrEmpty(driverClass) &&
        (SettingsUtil.containsIgnoreCase(driverClass, "csv") ||
            SettingsUtil.containsIgnoreCase(driverClass, "cdata.jdbc.csv.CSVDriver")));
  }

  @Override
  public DialectCapabilities getCapabilities() {
    DialectCapabilities ret = super.getCapabilities();
    ret.customOperations = true;
    // Replaces whatever operation list the base capabilities held.
    ret.operations = new String[]{"CREATE", "DROP", "ALTER", "INSERT", "BULKINSERT"};
    return ret;
  }

  @Override
  public String getProviderName() {
    return "CDataCSV";
  }
}
