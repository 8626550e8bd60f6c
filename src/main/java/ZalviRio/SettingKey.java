package ZalviRio;

/**
 * The connection properties that commands read by key.
 */
public enum SettingKey
{
	DeleteOptimizationBehavior, SupportDeleteAll, BatchOperationMode, BatchSize, MaxRows
}
