/*
 * Base activity that reads NFC tags delivered through foreground dispatch and turns what it reads
 * into a text string for the caller. onCreate fetches the default NfcAdapter. onResume and onPause
 * register and release foreground dispatch, and resetNfcListening does both in turn. A tag intent
 * passed to getNfcAuthentifier yields the tag ID in hex plus whatever NDEF, IsoDep, NfcA and NfcB
 * data the tag offers. getNfcNdefRecord returns only the NDEF message as Base64. Both report the
 * outcome as an eNfcReadStatus, while the nfcReadEnabled flag is only stored and reported through
 * enableNfcReading, disableNfcReading and shouldReadNfc.
 */
package com.syvitec.mobilesdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.os.Bundle;

import java.io.IOException;

public class XfaActivity extends Activity {
	
    /**
     * Stays null on a device without NFC hardware; isNfcSupported and every NFC call here test it
     * before use.
     */
    private NfcAdapter nfcAdapter      = null;
    
    /**
     * Starts false and is reset to false in onCreate; no method in this class reads it to decide
     * whether to read a tag.
     */
    private boolean     nfcReadEnabled = false;

    
    // Basic APDU commands used when reading payment cards via NFC
    byte[] GET_PPSE = { (byte) 0x00, // CLA Class
              (byte) 0xA4, // INS Instruction
              (byte) 0x04, // P1 Parameter 1
              (byte) 0x00, // P2 Parameter 2
              (byte) 0x0E, // Lc Lenght command
              // Data: 2PAY.SYS.DDF01 in HEXA
              // Proximity Payment system environment (PPSE)
              (byte) 0x32, (byte) 0x50, (byte) 0x41, (byte) 0x59, (byte) 0x2E,
              (byte) 0x53, (byte) 0x59, (byte) 0x53, (byte) 0x2E, (byte) 0x44,
              (byte) 0x44, (byte) 0x46, (byte) 0x30, (byte) 0x31, (byte) 0x00 };

    
    /**
     * Sent as a raw frame with NfcA.transceive; the first byte of the reply is compared with the
     * hex length to decide whether a trailing byte is trimmed.
     */
    byte[] GET_ATS = { (byte) 0xE0, // Request ATS
              (byte) 0x7A };

    
    /**
     * Returns null for null or empty input, so callers check the result before appending. Each
     * byte is masked with 0xff so a negative byte prints as two hex digits and not as a
     * sign-extended value: {0x0A, 0xFF} gives "0aff", or "0a, ff" with addColon, where the final
     * ", " is removed by shortening the builder by two characters.
     */
    public static String ByteArrayToHexString(byte[] inarray, boolean addColon)
    {
        if ((inarray != null) && (inarray.length > 0))
        {
            int          k;
            StringBuilder sb = new StringBuilder();
            int len = inarray.length;

            for (k = 0; k < len; k++)
            {
                if (addColon == true)
                    sb.append(String.format("%02x, ", inarray[k] & 0xff));
                else
                    sb.append(String.format("%02x", inarray[k] & 0xff));
            }

            // Don't want last coma
            if (addColon == true)
                sb.setLength(sb.length() - 2);
            
            return sb.toString();
        }
        else
            return null;
    }

    
    /**
     * Empties the builder in place, so every holder of the same reference sees it cleared; a null
     * argument throws NullPointerException.
     */
    public static void clearString( StringBuilder stringObj )
    {
        stringObj.delete(0, stringObj.length());
    }

    
    public void disableNfcReading()
    {
        nfcReadEnabled = false;
    }

    
    public void enableNfcReading()
    {
        nfcReadEnabled = true;
    }

    
    /**
     * Appends to outData in a fixed order: tag ID hex, Base64 NDEF message, IsoDep historical
     * bytes and PPSE reply, NfcA ATS, then NfcB protocol info. Each part is added only when the
     * tag lists that technology and the data is longer than two bytes. An early error return
     * leaves the parts already appended in outData. A missing tag extra gives NFC_READ_FAILED.
     */
    protected eNfcReadStatus getNfcAuthentifier(Intent intent, StringBuilder outData)
    {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        if(tag != null)
        {
            String technology;
            byte[] tagId = tag.getId();
            boolean hasNfcA = false;
            boolean hasNfcB = false;
            boolean hasNdef = false;
            boolean hasIsoDep = false;


            // Is it Nfc Type F or something else we don't support?
            if(tagId[0] == (byte)8)
                return eNfcReadStatus.NFC_TYPE_UNSUPPORTED;
            
            
            // The technology list decides which read blocks below run, and several can run for one
            // tag, for example both IsoDep and NfcA.
            String techList[] = tag.getTechList();
            int len = techList.length;
           
            for(int i = 0; i < len; i++)
            {
                technology = techList[i];
                
                if(technology.equals(IsoDep.class.getName()))
                    hasIsoDep = true;
                else if(technology.equals(NfcB.class.getName()))
                    hasNfcB = true;
                else if(technology.equals(NfcA.class.getName()))
                    hasNfcA = true;
                else if(technology.equals(Ndef.class.getName()))
                    hasNdef = true;
            }

            // The tag ID goes in first with no separators and is the only part present when no
            // technology block adds data.
            outData.append( ByteArrayToHexString(tagId, false) );
            
            if(hasNdef == true)
            {
                Ndef ndef = Ndef.get(tag);

                try
                {
                    ndef.connect();
                    NdefMessage ndefMsg = ndef.getNdefMessage();

                    if(ndefMsg != null)
                    {
                        byte[] ndefBytes = ndefMsg.toByteArray();

                        // NDEF messages of two bytes or fewer are not appended, only logged.
                        if((ndefBytes != null) && (ndefBytes.length > 2))
                        {
                            StringBuilder ndefMsgStr = new StringBuilder();
                            // The Base64 text goes into its own builder so it can be both appended
                            // and logged.
                            XfaCore.instance.base64encode(ndefBytes, ndefBytes.length, ndefMsgStr);
                            outData.append(ndefMsgStr);
                            XfaCore.instance.dbgPrint("Read Ndef Data: " + ndefMsgStr.toString() );
                        }
                        else
                            XfaCore.instance.dbgPrint("Ndef data is null");
                    }
                    else
                        XfaCore.instance.dbgPrint("ndef message is null");
                    
                    ndef.close();
                }
                catch(IOException e)
                {
                    // I/O errors such as the tag leaving the field map to NFC_READ_INTERRUPTED,
                    // while malformed NDEF data or a tag in the wrong state map to
                    // NFC_READ_FAILED.
                    return eNfcReadStatus.NFC_READ_INTERRUPTED;
                }
                catch(FormatException e )
                {
                    return eNfcReadStatus.NFC_READ_FAILED;
                }
                catch (IllegalStateException e) 
                {
                    return eNfcReadStatus.NFC_READ_FAILED;
                }
                finally
                {
                    // Closes the connection when an exception was thrown after connect and skipped
                    // the close above.
                    if(ndef.isConnected())
                    {
                        try {
                            ndef.close();
                        } catch (IOException e) {
                            // NOP
                        }
                    }
                }
            }
            
            // The historical bytes are taken from the open connection before any command is sent.
            // Then the PPSE select is sent and its whole reply, status word included, is appended
            // as hex.
            if(hasIsoDep == true)
            {
                IsoDep isodep = IsoDep.get(tag);

                try
                {
                    isodep.connect();

                    byte[] HistoricalsBytes = isodep.getHistoricalBytes();
    
                    if((HistoricalsBytes != null) && (HistoricalsBytes.length > 2)) 
                    {
                        String result = ByteArrayToHexString(HistoricalsBytes, false);
                        if(result != null)
                            outData.append(result);
                    }
    
                    byte[] ppse_rsp  = isodep.transceive(GET_PPSE);
    
                    if((ppse_rsp != null) && (ppse_rsp.length > 2))
                    {
                        String result = ByteArrayToHexString(ppse_rsp, false);
                        if(result != null)
                            outData.append(result);
                    }

                    isodep.close();
                }
                catch(IOException e)
                {
                    // This block has no finally, so the connection is closed here before the early
                    // return.
                    try {
                        isodep.close();
                    } catch (IOException ignored) {
                        // NOP
                    }
                    return eNfcReadStatus.NFC_READ_INTERRUPTED;
                } 
                
            }

            // A failed connect returns NFC_READ_INTERRUPTED at once. An IllegalStateException is
            // swallowed and reading carries on with NfcB.
            if(hasNfcA == true)
            {
                NfcA nfcA = NfcA.get(tag);
                boolean bReadFailed = false;
    
                try
                {
            	    boolean bConnected = true;
                    try {
                        nfcA.connect();
                    } catch (IOException e) {
                        bConnected = false;
                    }

                    if(bConnected)
                    {
                        try
                        {
                            // A one-second limit stops transceive from waiting long on a tag that
                            // does not answer the ATS request.
                            nfcA.setTimeout(1000); 

                            byte[] ats = nfcA.transceive(GET_ATS);

                            if((ats != null) && (ats.length > 2)) 
                            {
                                String result = ByteArrayToHexString(ats, false);
                                if(result != null)
                                {
                                    // The first ATS byte holds its length, so twice that is the
                                    // expected hex length. A five-byte reply beginning 0x05 gives
                                    // 10 characters and is kept whole. A six-byte reply beginning
                                    // 0x05 gives 12 against atsSize 10, so its last two
                                    // characters, one byte, are dropped.
                                    int atsSize = ((int)ats[0]) * 2;
                                    int resultLen = result.length();
                            
                                    // we want to remove the CRC, but some devices respond with it
                                    // and some dont, go figure
                                    if(atsSize != resultLen)
                                    {
                                        result = result.substring(0, resultLen-2);
                                        outData.append(result);
                                    }
                                    else
                                        outData.append(result);
                                }
                            }
                            nfcA.close();
                        } 
                        catch (IOException e) 
                        {
                            bReadFailed = true;
                        }
                    }
                    else
                        return eNfcReadStatus.NFC_READ_INTERRUPTED;
                } 
                catch (IllegalStateException e) 
                {
                    // NOP
                }

                // Communication broke off after connecting, release the tag
                if(bReadFailed)
                {
                    try {
                        nfcA.close();
                    } catch (IOException e) {
                        // NOP
                    }
                    return eNfcReadStatus.NFC_READ_INTERRUPTED;
                }
            }

            // Uses the same connect and release pattern as the NfcA block, appending the protocol
            // info as hex when it is longer than two bytes.
            if(hasNfcB == true)
            {
                NfcB nfcB = NfcB.get(tag);
                boolean bReadFailed = false;
                
                try
                {
            	    boolean bConnected = true;
                    try {
                        nfcB.connect();
                    } catch (IOException e) {
                        bConnected = false;
                    }

                    if(bConnected)
                    {
                        try {
                            byte[] nfcProtocolInfo = nfcB.getProtocolInfo();
    
                            if((nfcProtocolInfo != null) && (nfcProtocolInfo.length > 2)) 
                            {
                                String result = ByteArrayToHexString(nfcProtocolInfo, false);
                                if(result != null)
                                    outData.append(result);
                            }

                            nfcB.close();
                        } catch (IOException e) {
                            bReadFailed = true;
                        }
                    }
                    else
                        return eNfcReadStatus.NFC_READ_INTERRUPTED;
    
                }
                catch (IllegalStateException e) 
                {
                    // NOP
                }

                // Communication broke off after connecting, release the tag
                if(bReadFailed)
                {
                    try {
                        nfcB.close();
                    } catch (IOException e) {
                        // NOP
                    }
                    return eNfcReadStatus.NFC_READ_INTERRUPTED;
                }
            }
            
            // NDEF tags get their own success status, telling the caller that outData holds a
            // Base64 NDEF part after the ID.
            if(hasNdef == true)
                return eNfcReadStatus.NFC_READ_SUCCESS_NDEF_TYPE;
            else
                return eNfcReadStatus.NFC_READ_SUCCESS;
        }
        else
            return eNfcReadStatus.NFC_READ_FAILED;
    }

    
    /**
     * Appends only the Base64 NDEF message, with no tag ID, and returns NFC_TYPE_UNSUPPORTED when
     * the tag does not list Ndef. Success is also returned when the message is null or two bytes
     * or shorter; outData is then unchanged, so the status alone does not show whether data was
     * added.
     */
    protected eNfcReadStatus getNfcNdefRecord(Intent intent, StringBuilder outData)
    {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        
        if(tag != null)
        {
            String technology;
            boolean hasNdef = false;
            
            String techList[] = tag.getTechList();
            int len = techList.length;

            for(int i = 0; i < len; i++)
            {
                technology = techList[i];
                
                if(technology.equals(Ndef.class.getName()))
                    hasNdef = true;
            }
            
            if(hasNdef)
            {
                Ndef ndef = Ndef.get(tag);

                try
                {

                    ndef.connect();
                    NdefMessage ndefMsg = ndef.getNdefMessage();

                    if(ndefMsg != null)
                    {
                        byte[] ndefBytes = ndefMsg.toByteArray();

                        if((ndefBytes != null) && (ndefBytes.length > 2))
                        {
                            StringBuilder ndefMsgStr = new StringBuilder();
                            XfaCore.instance.base64encode(ndefBytes, ndefBytes.length, ndefMsgStr);
                            outData.append(ndefMsgStr);
                        }
                    }
                    
                    ndef.close();
                }
                catch(IOException e)
                {
                    return eNfcReadStatus.NFC_READ_INTERRUPTED;
                }
                catch(FormatException e )
                {
                    return eNfcReadStatus.NFC_READ_FAILED;
                }
                catch (IllegalStateException e) 
                {
                    return eNfcReadStatus.NFC_READ_FAILED;
                }
                finally
                {
                    // Closes the connection when an exception left it open after connect.
                    if(ndef.isConnected())
                    {
                        try {
                            ndef.close();
                        } catch (IOException e) {
                            // NOP
                        }
                    }
                }
                
                return eNfcReadStatus.NFC_READ_SUCCESS;
            }
            else
                return eNfcReadStatus.NFC_TYPE_UNSUPPORTED;
        }
        else
            return eNfcReadStatus.NFC_READ_FAILED;
    }

    
    /**
     * True only when NFC hardware exists and NFC is also switched on.
     */
    protected boolean isNfcEnabled()
    {
        if(nfcAdapter == null) 
            return false;
        else
            return nfcAdapter.isEnabled();
    }

    
    /**
     * Reports only whether NFC hardware exists, whether or not NFC is switched on.
     */
    protected boolean isNfcSupported()
    {
        return (nfcAdapter == null) ? false : true;
    }

    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        // getDefaultAdapter returns null on a device without NFC, which turns off every NFC path
        // in this class.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        nfcReadEnabled = false;
    }


    @Override
    public void onPause() 
    {
        // Dispatch is turned off before super.onPause because foreground dispatch may only be
        // changed while the activity is still resumed.
        if((nfcAdapter != null) && (isNfcEnabled()))        
            stopForegroundDispatch();

        super.onPause();
    }

    
    @Override
    public void onResume() 
    {
        super.onResume();
        
        // Registered after super.onResume because enableForegroundDispatch needs a resumed
        // activity.
        if(nfcAdapter != null)
            setupForegroundDispatch(nfcAdapter);
    }

    
    /**
     * Drops the current registration and registers again with the same filters and tech lists.
     */
    protected void resetNfcListening()
    {
        stopForegroundDispatch();

        if(nfcAdapter != null)
            setupForegroundDispatch(nfcAdapter);
    }

    
    protected void setupForegroundDispatch(NfcAdapter adapterToUse) 
    {
        if(nfcAdapter != null)
        {
            // The pending intent targets this same activity class with SINGLE_TOP, so a tag found
            // while the activity is on top reaches the existing instance through onNewIntent and
            // does not start a new one.
            final Intent intent = new Intent(this, getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            IntentFilter[] filters = new IntentFilter[1];
            
            // Each inner array is a set of technologies that a tag must all have, and a tag
            // matching any one set is dispatched.
            String[][] techList = new String[][]
            {
                new String[]
                {
                    MifareUltralight.class.getName(),
                    Ndef.class.getName(),
                    NfcA.class.getName()
                },
                
                new String[]
                {
                    Ndef.class.getName(),
                    NfcA.class.getName()
                }
            };
            
            filters[0] = new IntentFilter();
            filters[0].addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
            
            adapterToUse.enableForegroundDispatch(this, pendingIntent, filters, techList);
        }
    }


    public boolean shouldReadNfc()
    {
        return nfcReadEnabled;
    }

    
    /**
     * Does nothing when the device has no adapter.
     */
    protected void stopForegroundDispatch() 
    {
        if(nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(this);
    }

    
    /**
     * NFC_READ_INTERRUPTED marks an I/O loss during a read, NFC_READ_FAILED a missing tag or
     * unreadable data, and NFC_TYPE_UNSUPPORTED a tag the reader methods reject.
     */
    public enum eNfcReadStatus 
    {
        NFC_READ_SUCCESS,
        NFC_TYPE_UNSUPPORTED,
        NFC_READ_FAILED,
        NFC_READ_INTERRUPTED,
        NFC_READ_SUCCESS_NDEF_TYPE
    }
}
