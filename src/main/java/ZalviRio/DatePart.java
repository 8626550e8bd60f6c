package ZalviRio;

/** 
 * The date parts that a date can be split into.
 */
public enum DatePart 
{
	
 /** 
  * Represents the year date part
  */
  YEAR,
    
 /** 
  * Represents the Quarter date part
  */
  QUARTER, 
  
 /** 
  * Represents the Month date part
  */
  MONTH, 
  
 /** 
  * Represents the Week date part
  */
  WEEK, 
  
 /** 
  * Represents the Day date part
  */
  DAY, 
  
 /** 
  * Represents the Hour date part
  */
  HOUR, 

 /** 
  * Represents the Minute date part
  */
  MINUTE,
  
 /** 
  * Represents the Second date part
  */
  SECOND,
  
 /** 
  * Represents the Millisecond date part
  */
  MILLISECOND,

 /** 
  * Represents the Microsecond date part
  */
  MICROSECOND

}
