package com.zalrilio.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes a text to a file encrypted with AES, and reads it back.
 *
 * File layout: a random 16-byte IV, then the UTF-8 text encrypted with AES/CBC/PKCS5Padding. The
 * 128-bit key is the start of the SHA-256 digest of the class name.
 */
public class AESEncryption
{
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private static SecretKeySpec getKey() throws Exception
	{
		// The key depends only on the class name, so renaming or moving the class makes every file
		// written before unreadable.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(AESEncryption.class.getName().getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	public static void writeFile(String content, File file) throws Exception
	{
		byte[] iv = new byte[IV_LENGTH];
		// A new random IV for each write, so equal texts give different files; the IV is stored in
		// clear ahead of the ciphertext.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));

		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		Files.write(file.toPath(), out);
	}

	public static String readFile(File file) throws Exception
	{
		byte[] in = Files.readAllBytes(file.toPath());
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The first IV_LENGTH bytes are the IV, and a file shorter than that fails here. The rest
		// must be whole AES blocks, or doFinal throws.
		cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
	}
}
