/*
 * Declares byte-array storage by string key and an index-to-key mapping.
 */
package ZalviRio;

interface ByteStore {
   String keyFor(int index);

   void put(String index, byte[] bytes);

   byte[] get(String index);
   
}
