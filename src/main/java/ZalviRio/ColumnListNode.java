package ZalviRio;

/**
 * A statement that gives a list of columns.
 */
public interface ColumnListNode extends StatementNode
{
	public void setColumns(NodeList<SelectColumn> columns);
}
