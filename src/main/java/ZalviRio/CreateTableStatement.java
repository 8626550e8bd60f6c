package ZalviRio;

/**
 * Represents a CREATE TABLE statement.
 * <p/>
 * CREATE TABLE [IF NOT EXISTS] table_name (
 * [ { column_name data_type [ column_constraints ] } [,...]]
 * [ table_constraints ] )
 * <p/>
 * CREATE TABLE [IF NOT EXISTS] table_name
 * [ AS SELECT ... ]
 */
public class CreateTableStatement extends SqlStatement {
   /**
    * The words that precede TABLE in the statement, joined by spaces.
    */
   private String name = "";

   /**
    * The action read after ON COMMIT.
    */
   private String onCommit;
   /**
    * The various columns and constraints of this table.
    */
   private NodeList<ColumnDefinition> columns = new NodeList<ColumnDefinition>();
   /**
    * True if it should skip creating a table that already exists.
    */
   private boolean ifNotExists = false;

   /**
    * This is the query if CREATE TABLE...AS SELECT; null if the table
    * is being defined by column list instead.
    */
   private SelectStatement asSelect = null;

   /**
    * Constructs an empty CREATE TABLE statement.
    */
   public CreateTableStatement(SqlContext context) {
      super(context);
   }

   /**
    * Constructs a <code>CreateTableStatement</code> object by parsing the given
    * parser.
    *
    * @param parser the SQL parser to parse.
    * @throws Exception if the parse fails.
    */
   public CreateTableStatement(SqlParser parser, SqlContext context) throws Exception {
      super(context);
      // consume the "create" part of the CREATE TABLE statement
      parser.next();
      // accumulate all possibly table type information
      SqlToken next = parser.peek();
      // Every word before TABLE is joined with single spaces. For "CREATE GLOBAL TEMPORARY TABLE
      // t" the name is "GLOBAL TEMPORARY". If the statement ends first, expect("TABLE") fails.
      while (!next.is("TABLE") && !next.isEnd()) {
         if (name == null || name.length() == 0) {
            name = next.text;
         } else {
            name = name + " " + next.text;
         }
         parser.next();
         next = parser.peek();
      }

      parser.expect("TABLE");

      parseTableName(parser);
      // Subclass keywords are read right after the table name and before AS or the column list.
      parseExtras(parser);
      next = parser.peek();
      // The two forms are exclusive: with AS, columns stays empty; without it, asSelect stays
      // null.
      if (next.is("AS")) {
         parser.next();
         asSelect = SqlParserHelper.parseSelect(parser, context);
      } else {
         // Assume it's a column list.
         SqlParserHelper.parseColumnDefinitions(parser, columns, settings);
      }

      next = parser.peek();
      // ON COMMIT may follow either form. onCommit keeps the single token between COMMIT and ROWS,
      // such as "DELETE" from ON COMMIT DELETE ROWS.
      if (next.is("ON")) {
         parser.next();
         parser.expect("COMMIT");
         onCommit = parser.next().text;
         // ON COMMIT <action> ROWS
         parser.expect("ROWS");
      }
   }

   /**
    * Subclasses can override this to add their own keywords before
    * the name of the table being created.
    */
   protected void parseExtras(SqlParser parser) throws Exception {
   }

   private void parseTableName(SqlParser parser) throws Exception {
      SqlToken peek = parser.peek();
      // IF NOT EXISTS is only recognised directly after TABLE.
      if (peek.is("IF")) {
         // It is of the form IF NOT EXISTS
         parser.next();
         parser.consume("NOT");
         parser.consume("EXISTS");
         ifNotExists = true;
         peek = parser.peek();
      }
      // Checked here so a statement that stops after TABLE or IF NOT EXISTS gets a plain error
      // naming the missing table.
      if (peek.isEnd()) {
         throw parser.error
                 (ResourceMessages.format
                         ("Expected table name but statement ended prematurely."));
      }
      TableReference tn = SqlParserHelper.parseTableReference(parser, getDialect());
      // tableName and qualifiedName are inherited. qualifiedName joins catalog, schema and table
      // name.
      tableName = tn.getName();
      qualifiedName = TableReference.qualify
              (tn.getCatalog(), tn.getSchema(), tableName).getFullName();
   }


   /**
    * Indicates whether the table should be created only if it doesn't
    * already exist. Defaults to false.
    */
   public boolean isIfNotExists() {
      return ifNotExists;
   }

   /**
    * Gets the words that precede TABLE in the statement.
    */
   public String getName() {
      return name;
   }

   /**
    * Sets the words that precede TABLE in the statement.
    */
   public void setName(String name) {
      this.name = name;
   }

   /**
    * Sets the action read after ON COMMIT.
    */
   public void setOnCommit(String value) {
      onCommit = value;
   }

   public String getOnCommit() {
      return onCommit;
   }

   /**
    * Returns a list of the columns.
    */
   public NodeList<ColumnDefinition> getColumns() {
      return columns;
   }

   /**
    * Returns the query this statement generates a table from, if
    * the table is defined by query rather than column list.
    */
   public SelectStatement getAsSelect() {
      return asSelect;
   }

   /**
    * Sets the list of columns, replacing anything that was there.
    */
   public void setColumns(NodeList<ColumnDefinition> list) {
      columns = list;
   }

   /**
    * Does nothing in this implementation.
    */
   @Override
   public void visit(SqlVisitor visitor) throws Exception {
   }

   @Override
   public Object clone() {
      // Built with a null context; copyFrom then supplies all state, including the inherited
      // fields.
      CreateTableStatement cp = new CreateTableStatement(null);
      cp.copyFrom(this);
      return cp;
   }

   @Override
   protected void copyFrom(SqlStatement o) {
      super.copyFrom(o);
      CreateTableStatement other = (CreateTableStatement) o;
      // columns and asSelect are cloned so the copy can be edited without changing this one. name
      // and onCommit are strings and are shared.
      columns =
              (other.columns == null ? null : (NodeList<ColumnDefinition>) other.columns.clone());
      ifNotExists = other.ifNotExists;
      name = other.name;
      onCommit = other.onCommit;
      asSelect =
              (other.getAsSelect() == null ? null
                      : (SelectStatement) other.getAsSelect().clone());
   }
}
