package ZalviRio;

import java.util.ArrayList;

/**
 * Runs operations: their input (the caller's settings and inputs, such as Operation and
 * TableName), the settings a nested operation is run with (the detail its caller prepared),
 * a fresh detail for each run, and the output rows (setOutput, then pushOutput; read with getRows).
 */
public class OperationContext extends RequestContext
{
	private final RequestOptions input;
	private final RequestOptions settings;
	private final OperationDetail detail = new OperationDetail();

	public OperationContext()
	{
		input = settings = new RequestOptions();
	}

	private OperationContext(OperationContext parent, RequestOptions settings, ArrayList<Item> outputs)
	{
		super(outputs);
		this.input = parent.input;
		this.settings = settings;
		set("connection", parent.get("connection"));
		set("logger", parent.get("logger"));
	}

	public OperationDetail getDetail()
	{
		return detail;
	}

	public RequestOptions getSettings()
	{
		return settings;
	}

	public RequestOptions getOptions()
	{
		return settings;
	}

	public String getInput(String name)
	{
		return input.get(name);
	}

	/**
	 * Runs the operation with the settings; its output rows are this context's.
	 */
	public void runOperation(TableOperation operation, RequestOptions settings) throws OperationException
	{
		try
		{
			operation.execute(new OperationContext(this, settings, getRows()));
		}
		catch (OperationException e)
		{
			throw e;
		}
		catch (RsbException e)
		{
			OperationException error = new OperationException(e.getCode(), e.getMessage());
			error.initCause(e);
			throw error;
		}
	}

	/**
	 * Runs the operation with the settings for what it does, leaving out its output rows.
	 */
	public void executeQuery(TableOperation operation, RequestOptions settings) throws RsbException
	{
		operation.execute(new OperationContext(this, settings, new ArrayList<Item>()));
	}

	public void setOutput(String name, String value)
	{
		setColumn(name, value);
	}

	public void pushOutput()
	{
		pushRow();
	}
}
