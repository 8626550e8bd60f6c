package ZalviRio;

/**
 * Specifies the properties of a MERGE_DELETE operation.
 */
public class MergeDeleteProperties extends MergeProperties {


	/**
	 * Merge Delete Properties Constructor.
	 */
	public MergeDeleteProperties() {
		// The operation is always MERGE_DELETE; no other constructor exists.
		super(MergeOperation.MERGE_DELETE);
	}
}
