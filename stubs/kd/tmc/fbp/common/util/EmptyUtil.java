// Stand-in: treasury base framework (kd.tmc.fbp), from this project's calls.
package kd.tmc.fbp.common.util;

import java.util.Collection;

public class EmptyUtil {
	public static boolean isNoEmpty(Object value) {
		return value != null && !"".equals(value) && !(value instanceof Collection && ((Collection<?>) value).isEmpty());
	}
}
