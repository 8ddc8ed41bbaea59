package unnamed;

import java.util.Vector;

public final class JsonArray
{

	private Vector elements;
	
	/**
	 * Create an empty array.
	 */
	public JsonArray()
	{
		elements = new Vector();
	}

	public JsonArray( JsonReader s ) throws JsonException
	{
		this();
		// The first call consumes the opening bracket without checking it.
		s.nextClean();
		if( s.nextClean()==']' )
		{
			// special case of empty array
			return;
		}
		s.back();
		while( true )
		{
			// A comma where a value should be is an omitted value, stored as null; the comma is
			// pushed back for the separator switch.
			if( s.nextClean()==',' )
			{
				s.back();
				// another null element in the array
				elements.addElement( null );
			}
			else
			{
				s.back();
				// there is an object to be read
				elements.addElement( s.readValue() );
			}

			// read the , or ] after the Object
			switch( s.nextClean() )
			{
				case ',':
				case ';':
					// A bracket right after a separator ends the array, so [1,2,] holds two
					// elements.
					if( s.nextClean()==']' )
					{
						// special case for trailing , ... allowed
						return;
					}
					s.back();
					break;
				case ']':
					return;
				default:
					throw s.error( "Expected a ',' or ']'" );
			}
		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public final String toString()
	{
		try {
			return '['+join( "," )+']';
		} catch( Exception e ) {
			return null;
		}
	}

	private String join( String separator ) throws JsonException
	{
		int len = elements.size();
		StringBuffer sb = new StringBuffer();
		for( int i=0; i<len; i+=1 )
		{
			if( i>0 )
				sb.append( separator );
			Object v = elements.elementAt( i );
			sb.append( JsonFormatter.format( v ) );
		}
		return sb.toString();
	}
}
