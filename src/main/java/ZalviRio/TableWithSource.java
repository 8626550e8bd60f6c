package ZalviRio;

/**
 * A TableWithSource provides all of the functionality of a QueryTable, but
 * also holds a table and a query.
 */
public class TableWithSource extends QueryTable {
   /**
    * The table, which may or may not be defined in terms of the query.
    */
   private TableReference table;

   /**
    * The query.
    */
   private SubQuery query;

   /**
    * Creates a new empty table.
    */
   public TableWithSource(SqlContext context) {
      super(context);
   }

   /**
    * Creates a new table with the given contents and properties.
    *
    * @param table   the table
    * @param query   the query
    * @param columns list of columns
    * @param where   where condition to apply
    * @param having  having condition to apply
    * @param groupBy list of items to group by
    * @param orderBy list of items to order by
    * @param distinct flag indicating nature of query
    * @param joins   list of joined tables
    */
   public TableWithSource(TableReference table,
                          SubQuery query,
                          NodeList<SelectColumn> columns,
                          SqlExpression where, SqlExpression having,
                          NodeList<GroupByItem> groupBy,
                          NodeList<SqlTerm> orderBy,
                          boolean distinct,
                          NodeList<TableReference> joins,
                          NodeList<SubQuery> csslist,
                          boolean distinctJCP,
                          SqlTerm top, SqlTerm skip,
                          boolean ansi,
                          SqlContext context) {
      // table and query are stored as given, not copied. Every other part goes to QueryTable.
      super(columns, where, having, groupBy,
         orderBy, distinct, joins, csslist, distinctJCP, top, skip, ansi, context);
      this.table = table;
      this.query = query;
   }

   /**
    * Returns the query object.
    */
   public SubQuery getQuery() {
      return query;
   }

   public TableReference getTable()
   {
      return table;
   }

   @Override
   public Object clone() {
      // Built with a null context; copyFrom then fills in the state from this table.
      TableWithSource cp = new TableWithSource(null);
      cp.copyFrom(this);
      return cp;
   }

   @Override
   protected void copyFrom(SqlStatement o) {
      super.copyFrom(o);

      TableWithSource other = (TableWithSource) o;
      // After the inherited state is copied, table and query are cloned so the copy can be changed
      // without touching the source. Either may be null, and stays null in the copy.
      table = (other.table == null ? null : (TableReference) other.table.clone());
      query = (other.query == null ? null : (SubQuery) other.query.clone());
   }
}
