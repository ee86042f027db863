/*
 * Encrypts chosen password fields of outgoing business packets with a fresh key for each request,
 * and attaches that key, RSA-encrypted with a bundled X.509 certificate, as "secret_key_info". One
 * shared instance holds field lists by function id for encryption and for decryption, plus keys
 * waiting for responses, stored by event id. encryptRequest must run before decryptResponse for
 * the same event id, because decryptResponse can only use a key that encryptRequest stored in
 * pendingKeys. initFieldMap must be called first, or no function id matches and packets pass
 * through unchanged.
 */
package com.wellebex.winner.crypto;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.util.Base64;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.utils.WinnerLog;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoManager {
    private static final String CIPHER_AES_ECB = "AES/ECB/PKCS5Padding";

    /**
     * Maps a function id to the parameter names whose values encryptRequest replaces with
     * ciphertext; filled by initFieldMap.
     */
    private HashMap<Integer, List<String>> encryptFields;
    /**
     * Maps a function id to response parameter names to decrypt; a matching request also has its
     * key parked in pendingKeys.
     */
    private HashMap<Integer, List<String>> decryptFields;
    /**
     * An entry lives from encryptRequest until the matching decryptResponse removes it.
     */
    private HashMap<Integer, CryptoKey> pendingKeys;
    
    /**
     * Stays null if reading the raw resource fails, since the constructor only logs the error.
     */
    private X509Certificate certificate;
    
    private static CryptoManager instance = null;

    private CryptoManager() {
        encryptFields = new HashMap<Integer, List<String>>();
        decryptFields = new HashMap<Integer, List<String>>();
        pendingKeys = new HashMap<Integer, CryptoKey>();
    	try {
    		// The certificate is read through the global AppContext, so that context must be set
    		// up before the first getInstance call.
    		InputStream inputStream = AppContext.getInstance().getContext().getResources().openRawResource(R.raw.encry_cert);
    		CertificateFactory cf = CertificateFactory.getInstance("X.509"); 
    		certificate = (X509Certificate) cf.generateCertificate(inputStream);
    		inputStream.close();
    	} catch (Exception e) {
    		WinnerLog.logError(e);
		}
    }
    
    /**
     * Creates the single instance on first call, which is also when the certificate gets loaded.
     */
    public static CryptoManager getInstance() {
        if (instance == null) {
            instance = new CryptoManager();
        }
        return instance;
    }
    
    // Function ids whose listed fields are encrypted before sending
    public void initFieldMap() {

    	// Each put replaces any earlier list for the same id, so a second call to initFieldMap
    	// just rebuilds the same entries.
    	List<String> encryptListA = new ArrayList<String>(2);
        encryptListA.add("bank_password");
        encryptListA.add("fund_password");
        encryptFields.put(819215, encryptListA);
        
        List<String> encryptListB = new ArrayList<String>(2);
        encryptListB.add("bank_password");
        encryptListB.add("fund_password");
        encryptFields.put(819216, encryptListB);
        
        // Later entries reuse one variable, but each put stores a new list object, so the entries
        // stay separate.
        List<String> encryptList = null;
        
        encryptList = new ArrayList<String>(1);
        encryptList.add("password");
        encryptFields.put(819200, encryptList);

        encryptList = new ArrayList<String>(1);
        encryptList.add("new_password");
        encryptList.add("old_password");
        encryptFields.put(819218, encryptList);
        
        encryptList = new ArrayList<String>(1);
        encryptList.add("password");
        encryptFields.put(819202, encryptList);
    }
    
    public boolean encryptRequest(ResponseMessage message) {
        // A null message or a source other than BusiPacket returns false and leaves everything
        // untouched.
        if (message == null || !(message.getResponseSource() instanceof BusiPacket)) {
            return false;
        }
        BusiPacket packet = (BusiPacket) message.getResponseSource();
        final int functionId = packet.getFunctionId();
        CryptoKey cryptoKey = null;
        if (encryptFields.containsKey(functionId)) {
            List<String> fieldList = encryptFields.get(functionId);
            if (fieldList != null) {
                // One new key covers every listed field, so the server can recover all of them
                // from the single secret_key_info value.
                cryptoKey = new CryptoKey(CryptoKey.ALGORITHM_AES256);
                String value = null;
                for (String fileName : fieldList) {
                    if (fileName != null) {
                        // Each field is read, encrypted and written back under the same name; a
                        // null value is written back as null, since aesEncrypt returns null input
                        // as it is.
                        value = packet.getString(fileName);
                        value = encryptField(value, cryptoKey);
                        packet.setParam(fileName, value);
                    }
                }
                // The session key is sent encrypted with the certificate's public key
                try {
                	Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                	cipher.init(Cipher.ENCRYPT_MODE, certificate);
                	// The RSA input is the bytes of cryptoKey.toString(), so the receiving side
                	// must rebuild the key from that string form.
                	byte[] enKey = cipher.doFinal(cryptoKey.toString().getBytes());
                	packet.setParam("secret_key_info", Base64.encodeBase64String(enKey));
                	// Returning true here skips the decrypt branch below, so on this path the key
                	// is not parked in pendingKeys.
                	message.setResponseSource(packet);
                	return true;
                } catch (Exception e) {
                	WinnerLog.logError("iTNSDK -- secret_key_info Exception:" + e.toString());
				}
            }
        }
        if (decryptFields.containsKey(functionId)) {
            List<String> fieldList = decryptFields.get(functionId);
            if (fieldList != null) {
                // Reuses the encryption key if one was made but the RSA step failed; otherwise
                // makes a new one.
                if (cryptoKey == null) {
                    cryptoKey = new CryptoKey(CryptoKey.ALGORITHM_AES256);
                }
                // A second request with the same event id overwrites the key stored for the
                // earlier one.
                pendingKeys.put(message.getEventId(), cryptoKey);
            }
        }
        // False means no secret_key_info was attached, even if a key was parked for the response.
        return false;
    }
    
    public boolean decryptResponse(ResponseMessage message, BusiPacket packet) {
        final int functionId = packet.getFunctionId();
        if (decryptFields.containsKey(functionId)) {
            // remove fetches and discards the key in one step, so a repeated response for the same
            // event id finds no key and returns false, leaving the packet unchanged.
            CryptoKey cryptoKey = pendingKeys.remove(message.getEventId());
            List<String> fieldList = decryptFields.get(functionId);
            if (fieldList != null && cryptoKey != null) {
                String value = null;
                for (String fileName : fieldList) {
                    if (fileName != null) {
                        value = packet.getString(fileName);
                        value = decryptField(value, cryptoKey);
                        packet.setParam(fileName, value);
                    }
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Dispatches on the key's algorithm name; a null or unknown name returns the plaintext
     * unchanged.
     */
    private String encryptField(String value, CryptoKey key) {
        if (key == null) {
            return value;
        }
        String algorithm = key.getAlgorithm();
        if (algorithm != null) {
            if (algorithm.equals(CryptoKey.ALGORITHM_AES256)) {
                value = aesEncrypt(value, key.getKeySpec());
            } else if (algorithm.equals(CryptoKey.ALGORITHM_RC128)) {
                value = rc4Encrypt(value, key.getKeySpec());
            }
        }
        return value;
    }
    
    
    private String decryptField(String value, CryptoKey key) {
        if (key == null) {
            return value;
        }
        String algorithm = key.getAlgorithm();
        if (algorithm != null) {
            if (algorithm.equals(CryptoKey.ALGORITHM_AES256)) {
                value = aesDecrypt(value, key.getKeySpec());
            } else if (algorithm.equals(CryptoKey.ALGORITHM_RC128)) {
                value = rc4Decrypt(value, key.getKeySpec());
            }
        }
        return value;
    }
    
    /**
     * Example: a 5-byte value becomes one 16-byte AES block (11 bytes of PKCS5 padding), which
     * Base64 turns into 24 characters; on failure the plaintext is returned.
     */
    private String aesEncrypt(String value, SecretKeySpec key) {
        if (value == null || key == null || key == null) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_AES_ECB);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // getBytes here and new String in aesDecrypt both use the platform default charset, so
            // sender and receiver must agree on it.
            byte[] encodedBytes = cipher.doFinal(value.getBytes());
            return Base64.encodeBase64String(encodedBytes);
        } catch (Exception e) {
        	WinnerLog.logError("iTNSDK -- encrypt Exception");
        }
        return value;
    }
    
    
    private String aesDecrypt(String value, SecretKeySpec key) {
        if (value == null || key == null || key == null) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_AES_ECB);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Any decode or padding error is swallowed and the still-encoded value is returned, so
            // callers cannot tell failure from success by the result.
            byte[] encryptedBytes = cipher.doFinal(android.util.Base64.decode(value, android.util.Base64.DEFAULT));
            return new String(encryptedBytes);
        } catch (Exception e) {
        }
        return value;
    }
    
    
    private String rc4Encrypt(String value, SecretKeySpec key) {
        if (value == null || key == null) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // RC4 is a stream cipher, so the output is as long as the input: 5 bytes in gives 5
            // bytes out, or 8 Base64 characters.
            byte[] encodedBytes = cipher.update(value.getBytes());
            return Base64.encodeBase64String(encodedBytes);
        } catch (Exception ie) {
        }
        return value;
        
    }
    
    private String rc4Decrypt(String value, SecretKeySpec key) {
        if (value == null || key == null) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // A new cipher is built for each value, so the keystream starts from the beginning
            // each time, just as it does in rc4Encrypt.
            byte[] encryptedBytes = cipher.update(android.util.Base64.decode(value, android.util.Base64.DEFAULT));
            return new String(encryptedBytes);
        } catch (Exception ie) {
        }
        return value;
    }
}
