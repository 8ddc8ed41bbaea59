/*
 * Keeps string key/value pairs in one MIDP record store, each record holding the bytes of
 * "#key#value". readValue and writeValue each open the store, scan the records for the "#key#"
 * marker, and close it again. writeValue rewrites matching records in place; otherwise it calls
 * appendRecord, which opens the store a second time to add one. Record-store failures come back as
 * "" from readValue and as the exception message from the writers.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore {
    private static RecordStore store;
    private static String storeName = "moonglabsadsserver";
    private SaveStore()
    {}
	
	
    public static String readValue(String key) 
    {
        String value = "";
        try 
        {
            store =	RecordStore.openRecordStore(storeName, true );
			// Every record is checked, so if several contain the marker, the last one's value
			// wins; for example, "#lang#en" yields "en".
			for(int i=1;i<=store.getNumRecords();i++)
			{
				String search = "#"+key+"#";
				byte[] b = store.getRecord(i);
				String rec = new String(b);
				if(rec.indexOf(search)>=0)
					value = rec.substring(rec.indexOf(search) + search.length() );
			}
                     store.closeRecordStore();
            return value;
            }
        catch ( RecordStoreException e ) 
        {
        }
        return "";
    }
    
    public static String writeValue(String key,String value) 
    {
        String newVal = "";
        try 
        {
            store = RecordStore.openRecordStore(storeName, true );
            for(int i=1;i<=store.getNumRecords();i++)
            {
				String search = "#"+key+"#";
				byte[] b = store.getRecord(i);
				String rec = new String(b);				
				if(rec.indexOf(search)>=0)
				{
					// Each matching record is overwritten with the same "#key#value" text.
					newVal = "#"+key+"#"+value;
					store.setRecord(i,newVal.getBytes(),0,newVal.getBytes().length);
				}
			}
			store.closeRecordStore();
			// no existing record was found, so add a new one
			if(newVal=="")
				appendRecord(key,value);			
        }
        catch ( RecordStoreException ex ) 
        {
        	try { store.closeRecordStore(); } catch ( Exception e ) {}
        	return ex.getMessage(); 
        }
    return "";
    }
    
    private static String appendRecord(String key,String value)
    {
    	try
        {
        	store = RecordStore.openRecordStore(storeName, true );
			String data = "#"+key+"#"+value;
            store.addRecord(data.getBytes(),0, data.getBytes().length);
            store.closeRecordStore();
            return "";
            } 
        catch ( RecordStoreException ex) 
        {
        	try { store.closeRecordStore(); } catch ( Exception e ) {}
        	return ex.getMessage();
        }
    }
}
