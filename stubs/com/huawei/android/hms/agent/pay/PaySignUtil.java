// Replacement for HUAWEI Mobile Services' pay sign helper (not served here): SHA256withRSA over an entity's
// non-empty fields but sign, sorted by name as name=value joined by &; keys in Base64, PKCS#8 and X.509.
package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.TreeMap;

public class PaySignUtil {

	static byte[] content(Object entity) throws Exception {
		TreeMap<String, Object> fields = new TreeMap<String, Object>();
		for (Field field : entity.getClass().getDeclaredFields()) {
			field.setAccessible(true);
			Object value = field.get(entity);
			if (!field.getName().equals("sign") && !Modifier.isStatic(field.getModifiers())
					&& value != null && value.toString().length() > 0) {
				fields.put(field.getName(), value);
			}
		}
		StringBuilder content = new StringBuilder();
		for (String name : fields.keySet()) {
			content.append(content.length() > 0 ? "&" : "").append(name).append('=').append(fields.get(name));
		}
		return content.toString().getBytes("UTF-8");
	}

	public static String calculateSignString(Object request, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content(request));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean checkSign(Object result, String publicKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			signature.update(content(result));
			return signature.verify(Base64.decode((String) result.getClass().getField("sign").get(result), Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
