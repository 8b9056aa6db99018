// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.dataentity.serialization;

import java.io.Serializable;
import java.util.Base64;

public class SerializationUtils {
	public static String serializeToBase64(Object value) {
		return Base64.getEncoder().encodeToString(org.apache.commons.lang.SerializationUtils.serialize((Serializable) value));
	}

	@SuppressWarnings("unchecked")
	public static <T> T deserializeFromBase64(String text) {
		return (T) org.apache.commons.lang.SerializationUtils.deserialize(Base64.getDecoder().decode(text));
	}
}
