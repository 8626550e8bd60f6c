package ZalviRio;

import java.sql.Types;

/**
 * Produces column casts given knowledge of the type of a column
 * we're receiving data from and the type of the column that needs
 * the data.
 */

class ColumnCastFactory {

   /**
    * Perform trivial casts.
    */
   public static ColumnCast defaultCast = new PassThroughCast();

   /**
    * Most of the time, we can just trust the result set.
    */
   public static ColumnCast castFor
           (int tableType, int columnType, ColumnInfo col)
           throws Exception {
      ColumnCast cast = defaultCast;

      // Only a binary source feeding a VARCHAR target gets a BinaryToStringCast. Every other
      // pairing returns the one shared defaultCast instance.
      switch (tableType) {
         case Types.BINARY:
         case Types.VARBINARY:
         case Types.LONGVARBINARY:
            switch (columnType) {
               case Types.VARCHAR:
                  cast = new BinaryToStringCast
                          (col);
                  break;
               default:
                  // nothing, just live with the default cast
            }
            break;

         default:
            // no cast required
      }
      return cast;
   }
}
