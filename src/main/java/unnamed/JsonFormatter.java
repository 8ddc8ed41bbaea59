/*
 * Turns one value into JSON text: null becomes the null literal, a String is quoted with escapes,
 * and anything else is written as its own toString.
 */
package unnamed;

public final class JsonFormatter
{

	/**
	 * Prints null, a quoted and escaped string, or the value's own text.
	 */
	public static String format( Object value )
	{
		if( value==null )
			return "null";
		if( !(value instanceof String) )
			return value.toString();
		String s = (String)value;
		StringBuffer sb = new StringBuffer( "\"" );
		for( int i=0; i<s.length(); i+=1 )
		{
			char c = s.charAt( i );
			// Quote and backslash get a backslash; newline, return and tab get short escapes;
			// other characters below space get a four-digit hex escape, because adding 0x10000 and
			// dropping the first digit pads to four, e.g. char 1 gives 10001 and then 0001.
			if( c=='"' || c=='\\' )
				sb.append( '\\' ).append( c );
			else if( c=='\n' )
				sb.append( "\\n" );
			else if( c=='\r' )
				sb.append( "\\r" );
			else if( c=='\t' )
				sb.append( "\\t" );
			else if( c<' ' )
				sb.append( "\\u" ).append( Integer.toHexString( 0x10000+c ).substring( 1 ) );
			else
				sb.append( c );
		}
		return sb.append( '"' ).toString();
	}
}
