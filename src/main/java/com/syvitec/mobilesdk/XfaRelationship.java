/*
 * Holds one relationship record decoded from XML attributes, along with local state such as an
 * enabled flag and a platform icon object. fromString copies the text into a static buffer that
 * every instance shares. A static parser decodes it into a shared message, and the first sub
 * element of the first body goes to fromXml. The static fromString overload instead builds one
 * pooled object per sub element and indexes each by its id. fromXml appends to the existing
 * builders, so init() must run before an object is refilled; init(other) copies only part of
 * another record.
 */
package com.syvitec.mobilesdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XfaRelationship extends com.syvitec.utilities.DataPoolObject
{
	/**
	 * Parser, message and buffer are static, so every fromString call on any instance, including
	 * the static overload, overwrites the same three objects. Results from one call are replaced
	 * by the next.
	 */
	private static com.syvitec.utilities.xml.XmlParser xmlParser = new com.syvitec.utilities.xml.XmlParser();
	private static com.syvitec.utilities.xml.XmlMessage xmlMsg = new com.syvitec.utilities.xml.XmlMessage();
	private static StringBuilder internalBuffer = new StringBuilder();
	
	// Values from XML message packet.
	private StringBuilder associationName = new StringBuilder();
	private StringBuilder associationIcon = new StringBuilder();
	private StringBuilder associationId = new StringBuilder();
	private String associationExpirationStr = null;		// Formatted form of associationExpirationVal below.
	private StringBuilder associationDetail = new StringBuilder();
	private StringBuilder creationTime = new StringBuilder();
	private StringBuilder lastTransactionTime = new StringBuilder();
	private StringBuilder deactivationTime = new StringBuilder();
	private int numTransactions;
	
	private boolean enabled = true;
	private Object iconObject = null;	// For platform specific images.
	private long associationExpirationVal = 0;	// Number of seconds since January 1st 1970.
	/**
	 * Stays -1 until a status attribute is parsed or setRelationshipStatus is called; init()
	 * restores -1.
	 */
	private int status = -1;
	/**
	 * Read from the expNotified attribute and cleared by init(); init(other) leaves it unchanged.
	 */
	private boolean bAssociationNotifiedOnce = false;	
	
	/**
	 * Calls doMapInit on the static parser, so it affects both fromString methods for every
	 * instance.
	 */
	public static void initParser() { xmlParser.doMapInit(); }
	
	public boolean fromString( String str )
	{
		// Clear string data
		com.syvitec.mobilesdk.XfaRelationship.clearString(internalBuffer);
		internalBuffer.append(str);
		xmlMsg.init();
		// Deserialize data
		if( com.syvitec.utilities.xml.XmlParser.eXmlDecodeErrors.XDE_SUCCESS == xmlParser.decodeXmlMessage(internalBuffer, internalBuffer.length(), xmlMsg) )
		{
			// A decode error, an empty body list or a root with no sub elements all give false.
			// Only the first sub element is read and any later ones are ignored.
			if( xmlMsg.xmlBodies.size() > 0 )
			{
				com.syvitec.utilities.xml.XmlElement root = xmlMsg.xmlBodies.elementAt(0);
				
				if( root.subElements.size() > 0 )
				{
					com.syvitec.utilities.xml.XmlElement sub1 = root.subElements.elementAt(0);
					return fromXml(sub1);
				}			
			}
		}
		return false;
	}
	
	public boolean fromXml( com.syvitec.utilities.xml.XmlElement ele )
	{				
		com.syvitec.utilities.xml.XmlParam xmlParam;
		
		// Each attribute is matched by name through compareStrI, and unknown names are skipped.
		// Text fields are appended, not replaced, so a repeated attribute or an object not reset
		// by init() ends up with concatenated values.
		for( int i = 0; i < ele.elementAttributes.size(); i++ )
		{
			xmlParam = ele.elementAttributes.get(i);
						
			if( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "id", true) )
			{
				associationId.append(xmlParam.queryValueString());
			}
			else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "name", true))
			{
				associationName.append(xmlParam.queryValueString());				
			}
			else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "icon", true ) )
			{
				associationIcon.append(xmlParam.queryValueString());
			}
			else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "expires", true ) )
			{
				// Long.parseLong and Integer.parseInt throw NumberFormatException on non-numeric
				// text. Attributes before it stay applied, and the rest are not read.
				associationExpirationVal = Long.parseLong( xmlParam.queryValueString() );
			}
			else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "help", true ) )
			{
				associationDetail.append(xmlParam.queryValueString());
			}
			else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "created", true ) )
			{
				creationTime.append(xmlParam.queryValueString());
			}
			else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "numTransactions", true ) )
			{
				numTransactions = Integer.parseInt( xmlParam.queryValueString() );
			}
			else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "enabled", true ) )
			{
				// Boolean.parseBoolean gives true only for "true" in any letter case; any other
				// text gives false.
				enabled = Boolean.parseBoolean( xmlParam.queryValueString() );
			}
			else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "lastTransactionTime", true ) )
			{
				lastTransactionTime.append(xmlParam.queryValueString());
			}
			else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "status", true ) )
			{
				status = Integer.parseInt( xmlParam.queryValueString() );
			}
			else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "expNotified", true ) )
			{
				bAssociationNotifiedOnce = Boolean.parseBoolean(xmlParam.queryValueString());
			}	
		}
		
		// Set various local values.  Most are accessed using functions when needed.
		if ( associationExpirationVal > 0)
		{
			// Seconds are scaled to milliseconds for Date: expires=86400 gives 86,400,000 ms,
			// shown as 02-Jan-1970 when the default time zone is UTC. At 0 or below the string
			// keeps its previous value, which is null after init().
			Date temp = new Date( associationExpirationVal * 1000 );
			SimpleDateFormat formattedDate = new SimpleDateFormat("dd-MMM-yyyy");
			associationExpirationStr = formattedDate.format(temp);
		}
		
		// Always true once the loop completes, so callers checking the result never see a rejected
		// element.
		return true;
	}
	
	public String getCreationTime()
	{ 
		// The builder is created with the object and never reassigned here, so this returns its
		// text, which is empty when no created attribute was read.
		if ( creationTime != null )
			return creationTime.toString(); 
		else
		{
			XfaMobileSdk.getImplementation().debugAndroidLog( "XfaRelationship::getCreationTime() returning empty string");
			return "";
		}
	}
	
	public int getDaysUntilExpiration()
	{		
		// Compares whole seconds against the expiry. Once the expiry has passed, today's date is
		// stored as the deactivation time and 0 is returned; an expiry of 0 (none parsed)
		// therefore always counts as passed. Otherwise the result is the remaining whole days,
		// truncated: 3 days and 1 hour ahead is 262800 / 86400 = 3.
		long now = (long)(System.currentTimeMillis()/1000);						// Get current date.
		if ( now > associationExpirationVal )
		{
			Date temp = new Date();
			SimpleDateFormat formattedDate = new SimpleDateFormat("dd-MMM-yyyy");
			clearString(deactivationTime);
			deactivationTime.append(formattedDate.format(temp));
			return 0;
		}	
		else
		{ 
			return (int)(associationExpirationVal - now)/86400;
		}
	}
	
	public String getDeactivationTime()
	{
		Date now = new Date();
		SimpleDateFormat formattedDate = new SimpleDateFormat("dd-MMM-yyyy");
		// Overwrites the stored deactivation time with today's date on each call, so the result is
		// always the current date rather than a date saved earlier.
		clearString(deactivationTime);
		deactivationTime.append(formattedDate.format(now));
		return deactivationTime.toString();
	}

	public String getDetails() 
	{ 
		if ( associationDetail != null )
		{
			return associationDetail.toString(); 
		}
		else
		{
			XfaMobileSdk.getImplementation().debugAndroidLog( "XfaRelationship::getDetails() returning empty string");
			return "";
		}
	}
	
	/**
	 * Returns the live builder; changes made by the caller change this object's icon text.
	 */
	public StringBuilder getEncodedIconStr() { return associationIcon; }
	
	public String getExpirationTime( ) 
	{ 
		if ( associationExpirationStr != null )
		{
			return associationExpirationStr.toString(); 
		}
		else
		{
			XfaMobileSdk.getImplementation().debugAndroidLog( "XfaRelationship::getExpirationTime() returning empty string");
			return "";
		}
	}
		
	/**
	 * Returns the same field as getIconObject.
	 */
	public Object getIcon() 
	{ 
		return iconObject; 
	}
	
	public Object getIconObject()
	{
		return iconObject;
	}

	public String getLastSecureMsgTime() 
	{ 
		if ( lastTransactionTime != null )
		{
			return lastTransactionTime.toString(); 
		}
		else
		{
			// Logs through android.util.Log directly instead of the SDK debug hook that the other
			// getters use.
			android.util.Log.d("xfaMobileSdk", "XfaRelationship::getLastSecureMsgTime() returning empty string");
			return "";
		}
	}
	
	public String getName() 
	{ 
		if ( associationName != null )
		{
			return associationName.toString(); 
		}
		else
		{
			XfaMobileSdk.getImplementation().debugAndroidLog( "XfaRelationship::getName() returning empty string");
			return "";
		}
	}
	public String getRelationshipId() { return associationId.toString(); }
	public int getRelationshipStatus()
	{ 
		return status; 
	}
	public int getSecureMsgTotal() { return numTransactions; }
	/**
	 * The count changes only here, through init() or through a numTransactions attribute.
	 */
	public void incrementSecureMsgTotal() { numTransactions++; }
	
	@Override
	public void init()
	{
		// Restores every parsed and local field to the value a newly constructed object has, so a
		// pooled object can be refilled by fromXml without leftovers.
		clearString(associationName);
		clearString(associationIcon);
		clearString(associationId);
		associationExpirationStr = null;
		clearString(associationDetail);
		clearString(creationTime);
		clearString(lastTransactionTime);
		clearString(deactivationTime);
		numTransactions = 0;
		enabled = true;
		iconObject = null;
		bAssociationNotifiedOnce = false;
		status = -1;
		associationExpirationVal = 0;
	}
	
	public void init( com.syvitec.mobilesdk.XfaRelationship other )
	{
		// Copies name, detail, creation and deactivation times, status and expiry. Id, icon text,
		// last transaction time, message count and the notified flag keep their own values,
		// enabled is forced to true and the icon object is dropped.
		clearString(associationName);
		associationName.append(other.associationName);
		// The formatted expiry is an immutable String, so sharing the reference is enough.
		associationExpirationStr = other.associationExpirationStr;
		clearString(associationDetail);
		associationDetail.append(other.associationDetail);
		clearString(creationTime);
		creationTime.append(other.creationTime);
		clearString(deactivationTime);
		deactivationTime.append(other.deactivationTime);
		status = other.status;
		associationExpirationVal = other.associationExpirationVal;
		enabled = true;
		iconObject = null;
	}
	
	public boolean isEnabled() { return enabled; }
	
	public void setEnabled( boolean val ) { enabled = val; }
	
	public void setEncodedIconStr( String val ) 
	{
		// Replaces, rather than appends to, the icon text, unlike the same field in fromXml.
		clearString(associationIcon);
		associationIcon.append(val); 
	}

	public void setIconObject(Object obj)
	{
		iconObject = obj;
	}
	
	public void setLastSecureMsgTime( String timeStr )
	{
		// Replaces the stored time outright.
		clearString(lastTransactionTime);
		lastTransactionTime.append(timeStr);
	}
	
	public void setRelationshipStatus( int status )
	{
		this.status = status;
	}
	
	/**
	 * Decodes a list of relationships, with one sub element of the first body per record. A decode
	 * error or an empty root leaves the map untouched.
	 */
	public static void fromString( String str, com.syvitec.utilities.DataPool<com.syvitec.mobilesdk.XfaRelationship> dataPool, java.util.Map<String,XfaRelationship> mapObjects )
	{
		// Clear string data
		clearString(internalBuffer);
		internalBuffer.append(str);
		xmlMsg.init();
		// Deserialize data
		if( com.syvitec.utilities.xml.XmlParser.eXmlDecodeErrors.XDE_SUCCESS == xmlParser.decodeXmlMessage(internalBuffer, internalBuffer.length(), xmlMsg) )
		{
			if( xmlMsg.xmlBodies.size() > 0 )
			{
				com.syvitec.utilities.xml.XmlElement root = xmlMsg.xmlBodies.elementAt(0);
				
				if( root.subElements.size() > 0 )
				{
					// Each sub element takes an object from the pool, is decoded and is stored
					// under its id. fromXml always returns true, so every decoded object is added,
					// and a repeated id replaces the earlier map entry.
					for( int i = 0; i < root.subElements.size(); i++ )
					{
						com.syvitec.mobilesdk.XfaRelationship newRel = dataPool.newObject(XfaRelationship.class);
						
						if( newRel.fromXml(root.subElements.elementAt(i)) )
						{
							mapObjects.put(newRel.associationId.toString(), newRel);
						}
					}
				}			
			}
		}
	}

	@Override
	public void deinit()
	{
	}
}
