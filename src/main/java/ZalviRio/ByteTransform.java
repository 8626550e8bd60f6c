package ZalviRio;

/**
 * Implementations keep position state across calls. getInputPosition and getOutputPosition report
 * where the next transform reads and writes, so blocks must arrive in order. Callers check
 * isFinished to know when no data remains.
 */
public interface ByteTransform {
   /**
    * @return true if there is no more data to transform.
    */
   public boolean isFinished();

   /**
    * Transform a block of source bytes.
    *
    * @param data   source byte array
    * @param offset offset into byte array at which to begin transform
    * @param count  number of bytes to transform
    * @return transformed bytes
    */
   public byte[] transform(byte[] data, int offset, int count)
      throws Exception;

   /**
    * Transform a block of source bytes into an output array.
    *
    * @param input       source byte array
    * @param inputStart  offset into the source array
    * @param inputLen    number of source bytes
    * @param output      destination byte array
    * @param outputStart offset into the destination array
    */
   public int transformInto(byte[] input, int inputStart, int inputLen,
                            byte[] output, int outputStart)
      throws Exception;

   /**
    * Get the offset into the input array at which the next transform
    * will take place.
    *
    * @return insertion point for next transform operation
    */
   public int getInputPosition();

   /**
    * Get the offset into the output array at which the next result
    * will be inserted by the upcoming transform.
    *
    * @return output array write insertion point
    */
   public int getOutputPosition();
}
