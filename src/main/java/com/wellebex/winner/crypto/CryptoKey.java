/*
 * Holds a generated session key. The constructor records the algorithm name and the current time.
 * It asks NonceGenerator for a 32-character key text for AES-256 or a 16-character one for RC-128,
 * passing that time and the length, and wraps the text's bytes in a SecretKeySpec under the JCA
 * name AES or RC4.
 */
package com.wellebex.winner.crypto;

import javax.crypto.spec.SecretKeySpec;

class CryptoKey {
    // 加密算法类型：AES-256
    public static final String ALGORITHM_AES256 = "AES-256";
    // 加密算法类型：RC-128
    public static final String ALGORITHM_RC128 = "RC-128";
    
    private String algorithm;
    private long timestamp;
    private String keyText;
    private SecretKeySpec keySpec;
    
    public CryptoKey(String algorithm) {
        this.algorithm = algorithm;
        this.timestamp = System.currentTimeMillis();
        NonceGenerator nonceGenerator = new NonceGenerator();
        // Any other algorithm name leaves keyText and keySpec null.
        if (algorithm.equals(ALGORITHM_AES256)) {
            keyText = nonceGenerator.generate(timestamp, 32);
            keySpec = new SecretKeySpec(keyText.getBytes(), "AES");
        } else if (algorithm.equals(ALGORITHM_RC128)) {
            keyText = nonceGenerator.generate(timestamp, 16);
            keySpec = new SecretKeySpec(keyText.getBytes(), "RC4");
        }
    }
    
    public SecretKeySpec getKeySpec() {
        return keySpec;
    }
    
    public String getAlgorithm() {
        return algorithm;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    @Override
    public String toString() {
        // Joins algorithm, timestamp and key text with "|"; CryptoManager RSA-encrypts this string
        // to carry the key with a request.
        return algorithm+"|"+timestamp+"|"+keyText;
    }
}
