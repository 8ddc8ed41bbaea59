/*
 * Walks one string with a single cursor that every read moves forward. nextClean skips blanks, and
 * back undoes one step so a delimiter can be read again. readValue looks at the first non-blank
 * character and reads a string, a nested array or a bare token. For a nested array it hands this
 * same reader to JsonArray, so both share the cursor. Errors carry the cursor position at the
 * moment of failure.
 */
package unnamed;

public final class JsonReader
{

	private String source;
	/**
	 * Position of the next character; next() moves it even past the end, so it can be one more
	 * than the source length.
	 */
	private int index;

	public JsonReader( String source )
	{
		this.source = source;
		index = 0;
	}

	/**
	 * Returns the next non-blank character and moves past it; 0 past the end.
	 */
	public char nextClean()
	{
		char c = next();
		while( c!=0 && c<=' ' )
			c = next();
		return c;
	}

	private char next()
	{
		// Past the end, 0 is returned as an end marker, which both nextClean and the token loop
		// stop on; the index still moves so back() stays symmetric.
		char c = index<source.length() ? source.charAt( index ) : 0;
		index += 1;
		return c;
	}

	/**
	 * Steps back one character, so that the last one taken is read again.
	 */
	public void back()
	{
		if( index>0 )
			index -= 1;
	}

	/**
	 * Reads a quoted string, a number, true, false, null or a nested array.
	 */
	public Object readValue() throws JsonException
	{
		char c = nextClean();
		if( c=='"' )
			return readString();
		if( c=='[' )
		{
			// Puts the bracket back so the array is read from its opening character.
			back();
			return new JsonArray( this );
		}
		// nextClean already took the token's first character, so the token starts one place back.
		int start = index-1;
		// Stops at a blank, a structural character or a quote; in "12,3" it stops on the comma,
		// and back() leaves that comma for the caller.
		while( c>' ' && ",:]}[{\"".indexOf( c )<0 )
			c = next();
		back();
		String token = source.substring( start, index );
		if( token.equals( "true" ) )
			return Boolean.TRUE;
		if( token.equals( "false" ) )
			return Boolean.FALSE;
		if( token.equals( "null" ) )
			return null;
		try
		{
			// A token with no point or exponent becomes a Long, anything else a Double: 1 gives a
			// Long and -2.5 a Double; a bad token such as tru fails both parses and ends in the
			// catch.
			if( token.indexOf( '.' )<0 && token.indexOf( 'e' )<0 && token.indexOf( 'E' )<0 )
				return new Long( Long.parseLong( token ) );
			return new Double( Double.parseDouble( token ) );
		}
		catch( NumberFormatException e )
		{
			throw error( "Unexpected value '"+token+"'" );
		}
	}

	private String readString() throws JsonException
	{
		StringBuffer sb = new StringBuffer();
		while( index<source.length() )
		{
			// readValue already took the opening quote; the first quote not after a backslash ends
			// the string.
			char c = source.charAt( index++ );
			if( c=='"' )
				return sb.toString();
			// A backslash as the very last character is appended as itself, and the loop then ends
			// with the unterminated error.
			if( c=='\\' && index<source.length() )
			{
				c = source.charAt( index++ );
				// An escape not listed here, such as a quote, backslash or slash, keeps the
				// character itself; a u with fewer than four characters left also stays a plain u.
				if( c=='n' )
					c = '\n';
				else if( c=='r' )
					c = '\r';
				else if( c=='t' )
					c = '\t';
				else if( c=='b' )
					c = '\b';
				else if( c=='f' )
					c = '\f';
				else if( c=='u' && index+4<=source.length() )
				{
					try
					{
						// The four hex digits become one UTF-16 code unit; the index moves past
						// them only after they parse.
						c = (char)Integer.parseInt( source.substring( index, index+4 ), 16 );
					}
					catch( NumberFormatException e )
					{
						throw error( "Illegal escape" );
					}
					index += 4;
				}
			}
			sb.append( c );
		}
		throw error( "Unterminated string" );
	}

	public JsonException error( String message )
	{
		// The index then points just past the offending token or character.
		return new JsonException( message+" at character "+index );
	}
}
