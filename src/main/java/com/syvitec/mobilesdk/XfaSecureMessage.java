/*
 * Holds one secure message decoded from an XML element and writes it back as a TransactionItem
 * with toXml. fromString reuses a static buffer, parser and message shared by every instance, then
 * passes the first sub element of the first body to fromXml. fromXml appends attribute values into
 * builders, numbers select options in order and derives a display time from the expiry. init()
 * resets most fields before reuse, and copy() appends another message's fields. setTimeProcessed
 * stamps the history key in milliseconds along with an MM-dd-yyyy date.
 */
package com.syvitec.mobilesdk;

import com.syvitec.utilities.xml.XmlParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class XfaSecureMessage {

	/**
	 * Static, so each fromString call on any instance overwrites the same buffer, parser and
	 * message.
	 */
	private static com.syvitec.utilities.xml.XmlParser xmlParser = new com.syvitec.utilities.xml.XmlParser();
	private static com.syvitec.utilities.xml.XmlMessage xmlMsg = new com.syvitec.utilities.xml.XmlMessage();
	private static StringBuilder internalBuffer = new StringBuilder();

	/**
	 * Message type codes read from the type attribute; toXml writes select options only for
	 * XFA_SECURE_MSG_TYPE_SELECT.
	 */
	public static final int XFA_SECURE_MSG_TYPE_MSG_DELIVERY = 1;
	public static final int XFA_SECURE_MSG_TYPE_CONFIRMATION = 2;
	public static final int XFA_SECURE_MSG_TYPE_QUERY = 3;
	public static final int XFA_SECURE_MSG_TYPE_SELECT = 4;
	public static final int XFA_SECURE_MSG_TYPE_LOGIN = 5;
	public static final int XFA_SECURE_MSG_TYPE_SWITCH_ENVIRONMENT = 6;
	public static final int XFA_SECURE_MSG_TYPE_REQUEST_AUTHENTIFIER = 7;		// Request for an Authentifier of a certain type.
	public static final int XFA_SECURE_MSG_TYPE_QUERY_NFC = 8;
	public static final int XFA_SECURE_MSG_TYPE_RENEW_RELATIONSHIP = 9;			// Renew an existing relationship.

	/**
	 * Input type codes held in rspInputType; init() sets ALPHA.
	 */
	public static final int XFA_SECURE_MSG_RSP_TYPE_NUMERIC = 1;
	public static final int XFA_SECURE_MSG_RSP_TYPE_ALPHA =  2;
	public static final int XFA_SECURE_MSG_RSP_TYPE_ALPHANUM = 3;	
	public static final int XFA_SECURE_MSG_RSP_TYPE_DROPDOWN = 4;	
	public static final int XFA_SECURE_MSG_RSP_TYPE_RADIO = 5;

	/**
	 * Status codes held in rspCode, set through setRspStatus or the rspCode attribute.
	 */
	public static final int XFA_SECURE_MSG_RSP_STATUS_ACKNOWLEDGED = 1;
	public static final int XFA_SECURE_MSG_RSP_STATUS_UNEXPECTED = 2;
	public static final int XFA_SECURE_MSG_RSP_STATUS_CONFIRM = 3;
	public static final int XFA_SECURE_MSG_RSP_STATUS_DENY = 4;

	public static final int XFA_SECURE_MSG_RSP_STATUS_TIMEOUT = 9999;

	// Key of the history table; holds the time in milliseconds the entry was processed.
	public long historyTableIndex;

	// Object values.
	private DateFormat	dateFormat = new SimpleDateFormat("MM-dd-yyyy");
	StringBuilder associationId = new StringBuilder();
	StringBuilder businessName = new StringBuilder();
	StringBuilder	businessTransactionId = new StringBuilder();
	int		transactionType;
	StringBuilder msgText = new StringBuilder();
	StringBuilder rspText = new StringBuilder();
	StringBuilder buttonText = new StringBuilder();
	StringBuilder	declineButtonText = new StringBuilder();
	public StringBuilder timeProcessed = new StringBuilder();
	StringBuilder summary = new StringBuilder();
	StringBuilder soHelp = new StringBuilder();
	StringBuilder id = new StringBuilder();
	/**
	 * The TreeMap keeps keys ascending, so toXml writes options in index order and fromXml,
	 * renumbering them by position, gets back the same indices.
	 */
	public java.util.Map<Integer, String> selectOptionsMap = new java.util.TreeMap<Integer, String>(); 
	int		rspCode;	
	int		rspMaxChars;
	int		rspInputType;
	boolean			waitForInformAck;
	public StringBuilder timeExpires = new StringBuilder();
	int		credToCreate;
	/**
	 * Absolute expiry in seconds since 1970, from the expires attribute; timeExpires holds its
	 * local time of day.
	 */
	public long		expireTimeSeconds;

	/**
	 * StringBuffer overload; the builder fields use the StringBuilder overload further down.
	 */
	public static void clearString( StringBuffer str ) { str.delete(0, str.length()); }
	public static void initParser() { xmlParser.doMapInit(); }
	
	public void copy( com.syvitec.mobilesdk.XfaSecureMessage other )
	{
		// Appends rather than replaces, so the target should be cleared by init() first or its
		// fields end up concatenated. Message id, timing, expiry, input limits, waitForInformAck
		// and credToCreate are not copied.
		businessName.append(other.businessName);
		associationId.append(other.associationId);
		businessTransactionId.append(other.businessTransactionId);
		transactionType = other.transactionType;
		msgText.append(other.msgText);
		rspText.append(other.rspText);
		rspCode = other.getRspStatus();
		summary.append(other.summary);
		soHelp.append(other.soHelp);
		buttonText.append(other.buttonText);
		declineButtonText.append(other.declineButtonText);

		// Options are merged with put, so an index already in this map is overwritten and any
		// others are kept.
		if( other.selectOptionsMap == null )
			return;

		// Copy entire map to dst map
		for( Map.Entry<Integer, String> entry : other.selectOptionsMap.entrySet() )
			((Map<Integer, String>)selectOptionsMap).put(entry.getKey(), entry.getValue());
	}

	public boolean fromString( String xmlString )
	{
		clearString( internalBuffer );
		internalBuffer.append(xmlString);
		
		xmlMsg.init();
		com.syvitec.utilities.xml.XmlParser.eXmlDecodeErrors error = XmlParser.eXmlDecodeErrors.XDE_SUCCESS;
		error = xmlParser.decodeXmlMessage(internalBuffer, internalBuffer.length(), xmlMsg );

		if ( error == com.syvitec.utilities.xml.XmlParser.eXmlDecodeErrors.XDE_SUCCESS )
		{
			// Populate the message object with it's XML message.
			if ( xmlMsg.xmlBodies.size() > 0 )
			{		
				com.syvitec.utilities.xml.XmlElement root = xmlMsg.xmlBodies.elementAt(0); 
				// A decode error, no body or no sub element gives false; only the first sub
				// element is read.
				if ( root.subElements.size() > 0 )
				{
					com.syvitec.utilities.xml.XmlElement sub1 = root.subElements.elementAt(0);
					return fromXml( sub1);
				}
			}
		}

		return false;		
	}
	
	public boolean fromXml( com.syvitec.utilities.xml.XmlElement ele )
	{	
		// Counts the selectOption attributes of this element only, so indices restart at 0 on each
		// call and overwrite any entries already at those keys.
		int selectIndex = 0;

		com.syvitec.utilities.xml.XmlParam xmlParam;
		
		for( int i = 0; i < ele.elementAttributes.size(); i++ )
		{
			xmlParam = ele.elementAttributes.get(i);
			// Names are matched through compareStrI. Unknown attributes are ignored, and text
			// values are appended to the builder's current contents.
			if( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "id", true) )
			{
				id.append(xmlParam.queryValueString());
			}
			else if( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "soid", true) )
			{
				associationId.append(xmlParam.queryValueString());
			}	
			else if( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "soname", true) )
			{
				businessName.append(xmlParam.queryValueString());
			}
			else if( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "transactionId", true) )
			{
				businessTransactionId.append(xmlParam.queryValueString());
		}
		else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "type", true) )
			{
				// Integer.parseInt throws NumberFormatException on non-numeric text, leaving the
				// remaining attributes unread.
				transactionType = Integer.parseInt(xmlParam.queryValueString());
		}
		else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "msgText", true) )
			{
				msgText.append(xmlParam.queryValueString());
		}
		else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "rspCode", true) )
		{
				rspCode = Integer.parseInt(xmlParam.queryValueString());
		}				
		else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "rspMaxChars", true) )
		{
				rspMaxChars = Integer.parseInt(xmlParam.queryValueString());
		}
		else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "rspInputType", true) )
		{
				rspInputType = Integer.parseInt(xmlParam.queryValueString());
		}
		else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "rspText", true) )
		{
				rspText.append(xmlParam.queryValueString());
		}
		else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "buttonText", true) )
		{
				buttonText.append(xmlParam.queryValueString());
		}
		else if ( com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "declineButtonText", true) )
		{
				declineButtonText.append(xmlParam.queryValueString());
		}	
		else if (com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "summary", true))
		{
				summary.append(xmlParam.queryValueString());
		}

		else if (com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "soHelp", true))
		{
				soHelp.append(xmlParam.queryValueString());
		}
				else if (com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "waitForInform", true))
				{
					// True only when the value matches "true" through compareStrI. An absent
					// attribute leaves the value set by init(), which is true.
					waitForInformAck = com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryValueString(), "true", true);
				}
				else if (com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "createCred", true))
				{
					credToCreate = Integer.parseInt(xmlParam.queryValueString());
				}
				else if (com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "expires", true))
				{
					// Parsed as an int, so a value outside the int range throws
					// NumberFormatException even though the field is a long.
					expireTimeSeconds = Integer.parseInt(xmlParam.queryValueString());

			// Calculate this for later use.
			long systemSecondsAsLong = (new java.util.Date()).getTime() / 1000;
			// The seconds left are added to a Calendar set to now, which lands on the expiry
			// instant. An expiry 90 s ahead gives a delta of 90 and a time 90 s from now,
			// formatted in the default locale's short time style.
			long deltaSeconds = (expireTimeSeconds - systemSecondsAsLong);
			Calendar now = Calendar.getInstance();
			now.add( Calendar.SECOND, (int)deltaSeconds );
			java.util.Date dayTimeStruct = now.getTime();

			clearString(timeExpires);
			timeExpires.append( java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(dayTimeStruct) );
		}
				else if (com.syvitec.utilities.DecodeHelpers.compareStrI(xmlParam.queryNameString(), "selectOption", true))
				{
					// Select options appear in the attributes rather than as sub elements of transaction.  Add them as they occur each with a numerical index in the order they occur in XML attributes
					selectOptionsMap.put(new Integer(selectIndex), xmlParam.queryValueString());
					selectIndex++;
				}
	}				
				
				// The element data holds the entry's history table index.
				clearString(timeProcessed);
				// The element text replaces timeProcessed unchanged. toXml writes
				// historyTableIndex there, so a round trip puts the millisecond number in
				// timeProcessed instead of an MM-dd-yyyy date, and historyTableIndex itself is not
				// restored.
				timeProcessed.append(ele.elementData);
				
				return true;
			}
			
	public String getCancelButtonText() {return declineButtonText.toString();}
	public int getCredToCreate() {return credToCreate;}
	public String getHelpText() {return soHelp.toString();}
	public int getMaxRspChars() { return rspMaxChars; }
	public String getMsgText() {return msgText.toString();}
	public String getOkButtonText() {return buttonText.toString();}
	public String getRelationshipId() {return associationId.toString();}
	public String getRelationshipName() {return businessName.toString();}
	public String getRspData() { return rspText.toString(); }
	public int getRspInputType() {return rspInputType;}
	public int getRspStatus() {return rspCode;}
	public String getSecureMsgId() {return id.toString();}
	public int getSecureMsgType() {return transactionType;}
	public int getSelectOptionCount() { return selectOptionsMap.size(); }
	/**
	 * Indices outside 0..size-1 give null. Inside that range the lookup assumes keys 0..n-1 as
	 * fromXml assigns them, so a gap left by copy() also gives null.
	 */
	public String getSelectText(int idx) { 
		String toReturn = null;

		if ( idx >= 0 && idx < selectOptionsMap.size() )
			toReturn =  selectOptionsMap.get(new Integer(idx)); 

		return toReturn;
	}
	public boolean getWaitForInformAck() {return waitForInformAck;}
	public void init()
	{
		// Resets text, options, limits, input type to ALPHA and waitForInformAck to true.
		// transactionType, rspCode, expireTimeSeconds and historyTableIndex keep their old values.
		clearString(associationId);
		clearString(businessName);
		clearString(businessTransactionId);
		clearString(msgText);
		clearString(rspText);
		clearString(buttonText);
		clearString(declineButtonText);
		clearString(timeProcessed);
		clearString(timeExpires);
		clearString(summary);
		clearString(soHelp);
		clearString(id);
		selectOptionsMap.clear();

		rspMaxChars = 0;
		rspInputType = XFA_SECURE_MSG_RSP_TYPE_ALPHA;
		waitForInformAck = true;
		credToCreate = 0;
  }
  
  public void setRspData( String data )
  {
	  // Replaces the response text, whereas fromXml and copy append to it.
	  clearString(rspText);
	  rspText.append(data);
	}
	
  public void setRspStatus( int val ) { rspCode = val; }

  public void setTimeProcessed( long idx)
  {
	  // Here a key value is passed, which will act as a unique timestamp to indicate age.
	  // Set both the actual index for table lookup and a representative date string for display.
	  historyTableIndex = idx;
	  // idx is taken as milliseconds since 1970, so idx 0 becomes 01-01-1970 when the default time
	  // zone is UTC.
	  java.util.Date dayTimeStruct = new java.util.Date(historyTableIndex);
	  clearString(timeProcessed);
	  timeProcessed.append(dateFormat.format(dayTimeStruct));
  }

  public void toXml( StringBuilder buffer)
  {
	// The start tag stays open for the attributes and is closed by the '>' appended after them.
	// rspMaxChars, rspInputType, waitForInform, createCred and expires are not written, so they
	// are lost on a round trip.
	com.syvitec.utilities.XmlEncode.addXmlBegTag(buffer, "TransactionItem", true);
	buffer.append(" ");
	com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "id", id);
	buffer.append(" ");
	// Only one of soid and soname is written; soname appears only when no relationship id is set.
	if (associationId.length() > 0)
	  com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "soid", associationId);
	else
	  com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "soname", businessName);
	buffer.append(" ");
	com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "transactionId", businessTransactionId);
	buffer.append(" ");
	com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "type", transactionType);
	buffer.append(" ");
	com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "msgText", msgText);
	buffer.append(" ");
	com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "rspCode", rspCode);
	buffer.append(" ");
	com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "rspText", rspText);
	buffer.append(" ");
	com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "buttonText", buttonText);
	buffer.append(" ");
	com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "declineButtonText", declineButtonText);
	buffer.append(" ");
	com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "summary", summary);
	buffer.append(" ");
	com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "soHelp", soHelp);

	// Select messages also store their options.
	if (transactionType == com.syvitec.mobilesdk.XfaSecureMessage.XFA_SECURE_MSG_TYPE_SELECT)
	{
		// Written in ascending key order as values only, since fromXml renumbers them by position.
		for (java.util.Map.Entry<Integer, String> entry : selectOptionsMap.entrySet())
		{
			buffer.append(" ");
			com.syvitec.utilities.XmlEncode.addXmlParam(buffer, "selectOption", entry.getValue());
	  }
	}

    // historyTableIndex becomes the element text, which fromXml then stores in timeProcessed.
    buffer.append(">");
    buffer.append(Long.toString(historyTableIndex));
	com.syvitec.utilities.XmlEncode.addXmlEndTag(buffer, "TransactionItem");
	}

	/**
	 * Used by every builder field here, including from the static fromString.
	 */
	public static void clearString( StringBuilder str ) { str.delete(0, str.length()); }

	public void setTimeProcessed()
	{
		// Uses the current time in milliseconds as the history key; two messages stamped in the
		// same millisecond get the same key.
		historyTableIndex = System.currentTimeMillis();
		java.util.Date dayTimeStruct = new java.util.Date(historyTableIndex);
		clearString(timeProcessed);
		timeProcessed.append(dateFormat.format(dayTimeStruct));
	}


	public void deinit()
	{
		
	}
}
