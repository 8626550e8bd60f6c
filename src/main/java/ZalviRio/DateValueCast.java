package ZalviRio;

import java.sql.Date;

/**
 * Gets date value, and applies the appropriate type-conversion work
 * to it. Handles casting from java.sql.Date as well as our own
 * DateTimeValue type.
 */
class DateValueCast implements ColumnCast
{
   @Override
   public Object cast(Object input, ColumnMetadata col)
      throws Exception
   {
      Object retval = null;

      if (input != null)
      {
          // yyyy-MM-dd applies when the column has no format. Null input returns null. Inputs
          // other than java.sql.Date or DateTimeValue throw, which includes strings and
          // timestamps.
          String d = "yyyy-MM-dd";

          if (!SettingsUtil.isNullOrEmpty(col.dateFormat))
              d = col.dateFormat;

         if (input instanceof Date)
            retval = (new DateTimeValue((Date) input)).format(d, col.locale);
         else if (input instanceof DateTimeValue)
            retval = ((DateTimeValue) input).format(d, col.locale);
         else
            throw new RsbException
              ("DateValueCast", "The column type() is not the same as the object type(" + input.getClass().getName() + ")");
      }

      return retval;
   }
}
