/*
 * Builds request URLs whose payload is RSA-encrypted with a public key loaded at construction. The
 * constructor checks the headers and parses the key, loginOrReturnNewId then fixes the user id,
 * and only after that does prepareMessage wrap the data with a timestamp, the id and the header,
 * encrypt it and hex-encode it into the query. Progress goes to an optional Bridge, and failures
 * in the constructor and in prepareMessage reach callers as MisconfiguredException.
 */
package com.evtano.encryption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Connection {
	private String header;
	private Bridge messageBridge;
	private String userid;
	private PublicKey pub_key;
	
	/**
	 * Uppercase hex, two characters per byte: the mask turns a signed byte into 0-255, so byte -1
	 * becomes 255 and then "FF", and 0x0A becomes "0A".
	 */
	private static String byteArrayToHexString(byte[] in) {
	    final char hexDigits[] = {
    		'0', '1', '2', '3', '4', '5', '6', '7',
    		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	    };

	    char[] out = new char[in.length * 2];
	    for (int i = 0, k = 0; i < in.length; i++) {
	        int j = in[i] & 0x00FF;
	        out[k++] = hexDigits[j >>> 4];
	        out[k++] = hexDigits[j & 0x0F];
	    }
	    
	    return new String(out);
	}
	
	private String encryptData(String data) throws
		UnsupportedEncodingException, 
		InvalidKeyException, 
		NoSuchAlgorithmException, 
		BadPaddingException, 
		IllegalBlockSizeException,
		NoSuchPaddingException
	{
	    
	    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
	    cipher.init(Cipher.ENCRYPT_MODE, pub_key);
	    
	    // The plaintext is the protocol header followed directly by the millisecond clock, then
	    // the user id, the data header and the data, separated by colons.
	    String msg = String.format("%s%d:%s:%s:%s", standards.protocolHeader, System.currentTimeMillis(), userid, header, data);
	    
    	// One RSA block with PKCS#1 padding holds at most the key size in bytes minus 11, so
    	// longer data makes doFinal throw, and prepareMessage wraps that error.
    	byte[] cipherData = cipher.doFinal(msg.getBytes("UTF-8"));
    	report("Message prepared succesfully");
    	return byteArrayToHexString(cipherData);
	}
	
	private String generateNewId(){
		Random r = new Random();
		// The new id is the user header, an underscore, the millisecond clock and one random digit
		// from 0 to 8.
		return String.format("%s_%d%d", standards.userHeader, System.currentTimeMillis(), r.nextInt(9));
	}
	
	private static PublicKey parsePublicKey(byte[] bytes) throws NoSuchAlgorithmException, InvalidKeySpecException
	{
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
		KeyFactory f = KeyFactory.getInstance("RSA");
		
		return f.generatePublic(keySpec);
	}
	
	private String readFile(File f) {
		try {
			InputStream is = new FileInputStream(f);
			byte[] bytes = readInputStream(is);
			if (bytes != null) return new String(bytes, "UTF-8");
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reads at most 10000 bytes, in as many read calls as the stream needs, and throws if one more
	 * byte is available; the stream is closed either way.
	 */
	private static byte[] readInputStream(InputStream stream) throws MisconfiguredException, IOException
	{
		byte[] buffer = new byte[10000];
		int read = 0, n;
		try {
			while (read < buffer.length && (n = stream.read(buffer, read, buffer.length - read)) != -1) {
				read += n;
			}
			if (stream.read() != -1) {
				throw(new MisconfiguredException("InputStream is larger than the buffer (10k bytes) can handle"));
			}
		} finally {
			stream.close();
		}
		
		// Copies only the bytes actually read, so a 300-byte key yields a 300-byte array rather
		// than the full buffer.
		byte[] cropped = new byte[read];
		for (int i = 0; i < read; i++) {
			cropped[i] = buffer[i];
		}

		return cropped;
	}
	
	private void report(String message){
		if (messageBridge != null) {
			messageBridge.report(message);
		}
	}
	
	private void saveFile(File f, String text) {
		try {
			FileOutputStream fos = new FileOutputStream( f );
			fos.write(text.getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private interface standards {
		String protocolHeader = "lamp01";
		String userHeader = "lusr01";
		/**
		 * A valid id is the user header, an underscore and exactly 14 digits, with nothing before
		 * or after.
		 */
		Pattern regex_uid = Pattern.compile("^"+ userHeader + "_[0-9]{14}$");
		/**
		 * Used with find, so any string containing one letter or digit passes: "test" and "a-b"
		 * do, "--" does not.
		 */
		Pattern regex_cleaner = Pattern.compile("[a-zA-Z0-9]+");
		Pattern rx_strict = Pattern.compile("[a-zA-Z]{4}[0-9]{2}");
	}

	public String loginOrReturnNewId(String candidateId){
		// A null or malformed candidate is replaced by a newly generated id; either way userid
		// ends up set, which prepareMessage requires.
		if (candidateId == null|| !standards.regex_uid.matcher(candidateId).matches()){
			report("candidateId '" + candidateId + "'failed check");
			this.userid = generateNewId();
			report("Generated new userid: " + userid);
		} else {
			this.userid = candidateId;
		}
		
		return this.userid;
	}
	
	public String prepareMessage(String data, String target) throws MisconfiguredException{
		if (userid == null){
			throw new MisconfiguredException("User id must be set first");
		}
		
		try {
			// The target becomes the path segment, and the hex payload needs no escaping in the
			// query string.
			return String.format("http://data.example/%s/?d=%s", target, encryptData(data));
		} catch (Exception e) {
			// Any encryption error, including data too long for one block, is rethrown with only
			// its message.
			throw(new MisconfiguredException("Encryption of data failed with error " + e.getMessage()));
		}
	}
	
	public String prepareMessage(String data) throws MisconfiguredException{
		return prepareMessage(data, "submit");
	}
	
	public Connection(String fileHeader, InputStream keyInputStream) throws MisconfiguredException{
		this(fileHeader, keyInputStream, null);
	}
	
	public Connection(String fileHeader, InputStream keyInputStream, Bridge bridge) throws MisconfiguredException{
		this.messageBridge = bridge;
		
        // The constant headers are checked before any key work, so a bad edit to them fails at
        // construction.
        if (!standards.rx_strict.matcher(standards.protocolHeader).find())
            throw(new MisconfiguredException("Miconfigured internal protocol header"));
        if (!standards.regex_cleaner.matcher(standards.userHeader).find())
            throw(new MisconfiguredException("Miconfigured username header"));
        
        // The data header must be non-null and contain at least one letter or digit.
        if (fileHeader == null) 
            throw(new MisconfiguredException("No data header supplied"));
        if (!standards.regex_cleaner.matcher(fileHeader).find())
            throw(new MisconfiguredException("Miconfigured data header"));
        
        this.header = fileHeader;
		
		if (keyInputStream == null) 
            throw(new MisconfiguredException("No input key stream supplied"));;
        
        try{
            // readInputStream closes the key stream; a key that is oversized, unreadable or not
            // RSA surfaces as MisconfiguredException.
            pub_key = parsePublicKey(readInputStream(keyInputStream));
        } catch (Exception e) {
            throw(new MisconfiguredException("[Error] Exception while parsing private key\n" + e.getMessage()));
        }
	}
}
