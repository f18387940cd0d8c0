/*
 * Translates class descriptors, method names and field names through a table keyed by hash values.
 * A lookup key is built from the slash-separated class name, the separator, the member name and,
 * for methods, the argument types. resolveDigest hashes that key with the shared digest and uses
 * the signed BigInteger of the hash to find a stored string in digestToName. That string is XORed
 * with a second digest of the key plus salt to give the returned name. Results and misses are
 * cached, and member lookups that miss on the class itself retry on each of its supertypes. Each
 * public method returns its input unchanged when digest is null, no entry matches, or any step
 * throws.
 */
package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class MappingResolver {
	private static int mode;
	private static String salt;
	private static String charsetName;
	/**
	 * Shared by resolveDigest and xorWithDigest, which each reset it before use, so each reset,
	 * update and digest sequence must run to completion before the next one starts; while it is
	 * null, mapping is switched off.
	 */
	private static MessageDigest digest;
	/**
	 * Maps the hash of a lookup key, as a signed BigInteger, to the stored string that
	 * xorWithDigest turns into the returned name.
	 */
	private static ConcurrentHashMap digestToName;
	/**
	 * Per-class override for the name an argument type contributes to a method key; classes
	 * without an entry use their slash-separated name.
	 */
	private static ConcurrentHashMap classToName;
	private static final boolean verbose = false;
	/**
	 * Joins the parts of each lookup key, so it must be the same separator that was used when the
	 * table's hashes were computed.
	 */
	private static String separator;
	/**
	 * Lookup key to resolved name, or to an empty-string marker for keys known to have no entry,
	 * so each key is hashed at most once per miss or hit.
	 */
	private static ConcurrentHashMap resolvedCache;
	/**
	 * Class name to its ordered supertype name list, built once per class by collectSupertypes.
	 */
	private static ConcurrentHashMap hierarchyCache;
	private static final String[] encodedStrings = {};
	private static final String[] decodedStrings = {};

	/**
	 * Fills a lookup table from two packed strings obtained through decodeString, in the format
	 * loadEntries expects.
	 */
	private static final void registerDefaults(ConcurrentHashMap map) {
	    loadEntries(map, decodeString(-16112, 1380));
	    loadEntries(map, decodeString(-16111, 10606));
	}

	private static void registerPlaceholderB(ConcurrentHashMap map) {}
	private static void registerPlaceholderC(ConcurrentHashMap map) {}
	private static void registerPlaceholderD(ConcurrentHashMap map) {}
	private static void registerPlaceholderE(ConcurrentHashMap map) {}
	private static void registerPlaceholderF(ConcurrentHashMap map) {}
	private static void registerPlaceholderG(ConcurrentHashMap map) {}
	private static void registerPlaceholderH(ConcurrentHashMap map) {}
	private static void registerPlaceholderI(ConcurrentHashMap map) {}
	private static void registerPlaceholderJ(ConcurrentHashMap map) {}
	private static void registerPlaceholderK(ConcurrentHashMap map) {}

	// each entry is a length-prefixed name followed by a length-prefixed base-36 digest key
	private static final void loadEntries(ConcurrentHashMap destination, String data) {
		// Entries are read back to back until pos reaches the end. Because this is a do-while, an
		// empty string still reads charAt(0) and throws. A key that appears twice keeps the later
		// value.
		int pos = 0;
		int len = data.length();

		do {
			// The length is stored as the numeric value of a single char, so a name or key can be
			// at most 65535 chars long.
			int length = data.charAt(pos++);
			String key = data.substring(pos, pos + length);
			// pos is advanced past the name before the second length char is read, so the next
			// read lands on the key's length.
			length = data.charAt(pos += key.length());
			pos++;
			String value = data.substring(pos, pos + length);
			pos += value.length();
			// The base-36 text is parsed into the same BigInteger form that resolveDigest builds
			// from a hash, so equal values match in the map.
			destination.put(new BigInteger(value, 36), key);
		} while (pos < len);

	}

	public static String mapDescriptor(String descriptor) {
		if (digest == null) {
			return descriptor;
		} else {

			try {
				// This counts the leading array brackets. For example, "[[Ljava/lang/String;"
				// gives lastIndexOf 1, so arrayDims is 2 and className becomes
				// "Ljava/lang/String;".
				int arrayDims = descriptor.lastIndexOf("[") + 1;
				String className = descriptor.substring(arrayDims);
				// A primitive array such as "[I" leaves a one-char className, which has no
				// mapping, so it is returned as is. A bare one-char descriptor with no bracket
				// still goes on to a lookup.
				if (arrayDims > 0 && className.length() == 1) {
					return descriptor;
				} else {
					boolean object = false;
					// This checks for a leading 'L' and a trailing ';', which mark an object type.
					// The marks are removed for the lookup and put back when the result is
					// rebuilt.
					if (className.charAt(0) == 76
							&& className.charAt(className.length() - 1) == 59) {
						object = true;
						className = className.substring(1, className.length() - 1);
					}

					// Dotted names such as "java.lang.String" are looked up in slash form, and the
					// result is turned back to dots, so the caller gets the same notation it
					// passed in.
					boolean doReplace = className.indexOf(46) > -1;
					if (doReplace) {
						className = className.replace('.', '/');
					}

					// A class key is the class name followed by one separator, which keeps it
					// apart from member keys where other parts follow the separator.
					String cachedDigest = resolveDigest(className + separator);
					if (cachedDigest == null) {
						return descriptor;
					} else {
						if (doReplace) {
							cachedDigest = cachedDigest.replace('/', '.');
						}

						StringBuilder str = new StringBuilder();

						for (int i = 0; i < arrayDims; ++i) {
							str.append('[');
						}

						if (object) {
							str.append('L');
						}

						str.append(cachedDigest);
						if (object) {
							str.append(';');
						}

						return str.toString();
					}
				}
			} catch (Throwable e) {
				return descriptor;
			}
		}
	}

	public static String mapMethodName(String methodName, Class cls, Class[] arguments) {
		if (digest == null) {
			return methodName;
		} else if (cls == null) {
			return methodName;
		} else {
			try {
				// The key starts with the class's name in slash form, for example "a/b/C" for
				// class a.b.C.
				String cachedDigest = cls.getName().replace('.', '/');

				StringBuilder str = new StringBuilder();
				// The suffix is separator, name, separator, then each argument's name followed by
				// a separator. For run(String) this gives sep+"run"+sep+"java/lang/String"+sep,
				// and a null or empty argument array leaves just sep+"run"+sep.
				str.append(separator);
				str.append(methodName);
				str.append(separator);
				if (arguments != null && arguments.length > 0) {
					for(int i = 0; i < arguments.length; ++i) {
						// A null element throws inside mappedClassName, and the catch below then
						// returns the original name.
						str.append(mappedClassName(arguments[i]));
						str.append(separator);
					}
				}

				String suffix = str.toString();
				cachedDigest = resolveDigest(cachedDigest + suffix);
				if (cachedDigest != null) {
					return cachedDigest;
				} else {
					// On a miss for the declaring class, the same suffix is tried against each
					// supertype, so members declared higher up still resolve.
					cachedDigest = resolveInHierarchy(cls, suffix);
					return cachedDigest == null ? methodName : cachedDigest;
				}
			} catch (Throwable e) {
				return methodName;
			}
		}
	}

	public static String mapFieldName(Class cls, String fieldName) {
		if (digest == null) {
			return fieldName;
		} else if (cls == null) {
			return fieldName;
		} else {
			try {
				String cachedDigest = cls.getName().replace('.', '/');

				StringBuilder str = new StringBuilder();
				// A field key is class, separator and field name with no trailing separator,
				// unlike method keys, which end with a separator after the name.
				str.append(separator);
				str.append(fieldName);
				String suffix = str.toString();
				cachedDigest = resolveDigest(cachedDigest + suffix);
				if (cachedDigest != null) {
					return cachedDigest;
				} else {
					// As with methods, a miss on the class is retried against every superclass and
					// interface in hierarchy order.
					cachedDigest = resolveInHierarchy(cls, suffix);
					return cachedDigest == null ? fieldName : cachedDigest;
				}
			} catch (Throwable e) {
				return fieldName;
			}
		}
	}

	private static String resolveDigest(String variables) {
		// A cached empty-string marker is not null, so known misses skip the hashing below.
		String ret = (String)resolvedCache.get(variables);
		if (ret == null && ret != "") {
			// feed the identifier into the digest engine
			digest.reset();
			try {
				digest.update(variables.getBytes(charsetName));
			} catch (UnsupportedEncodingException e) {
			}

			// retrieve the identity value
			byte[] hash = digest.digest();
			// The signed two's-complement value of the hash bytes is the form in which loadEntries
			// stored the table keys.
			BigInteger hashValue = new BigInteger(hash);

			// look up the encoded name
			ret = (String)digestToName.get(hashValue);
			if (ret != null) {
				// we know about this name and decode it with the salted digest
				ret = xorWithDigest(variables, ret);
				resolvedCache.put(variables, ret);
			} else {
				// we don't know about this name, insert a dummy entry
				resolvedCache.put(variables, "");
			}
		}

		// The marker is turned back into null here, so callers see null for both a fresh miss and
		// a cached one.
		if (ret == "") {
			ret = null;
		}

		return ret;
	}

	/**
	 * The stored string is decoded with a digest of the key plus salt. XOR is its own inverse, so
	 * the same routine also produces the stored form from a name.
	 */
	private static String xorWithDigest(String variables, String obfuscation) {
		// update the digest engine with the variable sequence
		// and then the salt
		digest.reset();
		byte[] saltedBytes = null;

		try {
			saltedBytes = (variables + salt).getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
		}

		digest.update(saltedBytes);
		// This reuses the shared digest, which is safe here because resolveDigest has already
		// finished its own digest() call.
		byte[] variablesDigest = digest.digest();
		char[] obfuscationValue = obfuscation.toCharArray();

		StringBuilder value = new StringBuilder(obfuscationValue.length);

		// iterate through the values cyclically XOR-ing them
		// with the digest
		for (int i = 0; i < obfuscationValue.length; ++i) {
			char keyByte = obfuscationValue[i];
			byte variableByte;
			// Both branches pick byte i modulo the digest length. For a 20-byte digest, char 20
			// uses byte 0 again and char 21 uses byte 1.
			if (i < variablesDigest.length - 1) {
				variableByte = variablesDigest[i];
			} else {
				variableByte = variablesDigest[i % variablesDigest.length];
			}

			// Each char of the stored string is XORed with one digest byte to give one char of the
			// result, so the result has the same length as the input.
			value.append((char)(keyByte ^ variableByte));
		}

		return value.toString();
	}

	/**
	 * Returns the first match found when walking the supertype list in order, or null if no
	 * supertype has an entry for the given suffix.
	 */
	private static String resolveInHierarchy(Class cls, String name) {
		ArrayList parents = hierarchyNames(cls);
		int i = 0;

		for (int num = parents.size(); i < num; ++i) {
			String currentClsName = (String)parents.get(i);
			// Each supertype name is joined to the same suffix, so the key differs from the
			// original only in its class part.
			currentClsName = resolveDigest(currentClsName + name);
			if (currentClsName != null) {
				return currentClsName;
			}
		}

		return null;
	}

	private static String mappedClassName(Class cls) {
		// For an argument class with no override, this gives the slash form, e.g.
		// java/lang/String.
		return classToName.containsKey(cls) ? (String)classToName.get(cls) : cls.getName().replace('.', '/');
	}

	private static ArrayList hierarchyNames(Class cls) {
		String classname = cls.getName();
		// The cached list is handed out to callers directly, so it must not be changed by them.
		ArrayList ret = (ArrayList)hierarchyCache.get(classname);
		if (ret != null) {
			return ret;
		} else {
			ArrayList types = new ArrayList();
			// A fresh visited map is used for each build, so that a supertype reached by two paths
			// appears only once in the list.
			collectSupertypes(cls, types, new ConcurrentHashMap());
			hierarchyCache.put(classname, types);
			return types;
		}
	}

	/**
	 * This walks the hierarchy depth-first: the superclass chain first, all the way up, then the
	 * interfaces of cls in declared order. For C extends B implements I, the list is B, Object,
	 * then B's interfaces, then I.
	 */
	private static void collectSupertypes(Class cls, ArrayList result, ConcurrentHashMap visited) {
		// For interfaces and Object this is null, so only their super-interfaces are followed.
		Class parentCls = cls.getSuperclass();
		if (parentCls != null) {
			if (!visited.containsKey(parentCls)) {
				result.add(classname(parentCls));
				// A type is marked as visited before the recursion into it, so shared
				// super-interfaces are not added a second time.
				visited.put(parentCls, parentCls);
				collectSupertypes(parentCls, result, visited);
			}
		}

		Class[] ifaceClses = cls.getInterfaces();

		for(int i = 0; i < ifaceClses.length; ++i) {
			Class ifaceCls = ifaceClses[i];
			if (!visited.containsKey(ifaceCls)) {
				result.add(classname(ifaceCls));
				visited.put(ifaceCls, ifaceCls);
				collectSupertypes(ifaceCls, result, visited);
			}
		}

	}

	private static String classname(Class cls) {
		return cls.getName().replace('.', '/');
	}

	// decodes an encoded string constant once and caches the interned result
	private static String decodeString(int index, int key) {
		// The caller's index is XORed with a fixed mask, and the low 16 bits choose the slot in
		// the two string arrays.
		int decodedIndex = index ^ 0xffffc111;
		decodedIndex &= 65535;

		// Each slot is decoded only once. Later calls return the interned string cached in
		// decodedStrings.
		if (decodedStrings[decodedIndex] == null) {
			char[] storedString = encodedStrings[decodedIndex].toCharArray();
			int seed;

			// The low byte of the stored string's first char selects a base value from this table,
			// and any byte not listed uses the default.
			switch (storedString[0] & 255) {
			case 0:
				seed = 152;
				break;
			case 1:
				seed = 230;
				break;
			case 2:
				seed = 187;
				break;
			case 3:
				seed = 49;
				break;
			case 4:
				seed = 191;
				break;
			case 5:
				seed = 129;
				break;
			case 6:
				seed = 185;
				break;
			case 7:
				seed = 124;
				break;
			case 8:
				seed = 231;
				break;
			case 9:
				seed = 84;
				break;
			case 10:
				seed = 76;
				break;
			case 11:
				seed = 169;
				break;
			case 12:
				seed = 14;
				break;
			case 13:
				seed = 40;
				break;
			case 14:
				seed = 198;
				break;
			case 15:
				seed = 90;
				break;
			case 16:
				seed = 136;
				break;
			case 17:
				seed = 53;
				break;
			case 18:
				seed = 77;
				break;
			case 19:
				seed = 10;
				break;
			case 20:
				seed = 61;
				break;
			case 21:
				seed = 213;
				break;
			case 22:
				seed = 133;
				break;
			case 23:
				seed = 87;
				break;
			case 24:
				seed = 30;
				break;
			case 25:
				seed = 33;
				break;
			case 26:
				seed = 196;
				break;
			case 27:
				seed = 208;
				break;
			case 28:
				seed = 111;
				break;
			case 29:
				seed = 18;
				break;
			case 30:
				seed = 71;
				break;
			case 31:
				seed = 130;
				break;
			case 32:
				seed = 134;
				break;
			case 33:
				seed = 205;
				break;
			case 34:
				seed = 26;
				break;
			case 35:
				seed = 80;
				break;
			case 36:
				seed = 179;
				break;
			case 37:
				seed = 13;
				break;
			case 38:
				seed = 141;
				break;
			case 39:
				seed = 9;
				break;
			case 40:
				seed = 43;
				break;
			case 41:
				seed = 210;
				break;
			case 42:
				seed = 5;
				break;
			case 43:
				seed = 180;
				break;
			case 44:
				seed = 69;
				break;
			case 45:
				seed = 206;
				break;
			case 46:
				seed = 235;
				break;
			case 47:
				seed = 221;
				break;
			case 48:
				seed = 166;
				break;
			case 49:
				seed = 54;
				break;
			case 50:
				seed = 216;
				break;
			case 51:
				seed = 118;
				break;
			case 52:
				seed = 34;
				break;
			case 53:
				seed = 94;
				break;
			case 54:
				seed = 59;
				break;
			case 55:
				seed = 247;
				break;
			case 56:
				seed = 106;
				break;
			case 57:
				seed = 249;
				break;
			case 58:
				seed = 82;
				break;
			case 59:
				seed = 237;
				break;
			case 60:
				seed = 65;
				break;
			case 61:
				seed = 108;
				break;
			case 62:
				seed = 146;
				break;
			case 63:
				seed = 78;
				break;
			case 64:
				seed = 139;
				break;
			case 65:
				seed = 149;
				break;
			case 66:
				seed = 200;
				break;
			case 67:
				seed = 188;
				break;
			case 68:
				seed = 153;
				break;
			case 69:
				seed = 56;
				break;
			case 70:
				seed = 253;
				break;
			case 71:
				seed = 16;
				break;
			case 72:
				seed = 248;
				break;
			case 73:
				seed = 102;
				break;
			case 74:
				seed = 164;
				break;
			case 75:
				seed = 151;
				break;
			case 76:
				seed = 154;
				break;
			case 77:
				seed = 122;
				break;
			case 78:
				seed = 245;
				break;
			case 79:
				seed = 38;
				break;
			case 80:
				seed = 73;
				break;
			case 81:
				seed = 204;
				break;
			case 82:
				seed = 148;
				break;
			case 83:
				seed = 243;
				break;
			case 84:
				seed = 137;
				break;
			case 85:
				seed = 255;
				break;
			case 86:
				seed = 74;
				break;
			case 87:
				seed = 37;
				break;
			case 88:
				seed = 173;
				break;
			case 89:
				seed = 246;
				break;
			case 90:
				seed = 99;
				break;
			case 91:
				seed = 19;
				break;
			case 92:
				seed = 22;
				break;
			case 93:
				seed = 57;
				break;
			case 94:
				seed = 138;
				break;
			case 95:
				seed = 233;
				break;
			case 96:
				seed = 183;
				break;
			case 97:
				seed = 194;
				break;
			case 98:
				seed = 88;
				break;
			case 99:
				seed = 155;
				break;
			case 100:
				seed = 170;
				break;
			case 101:
				seed = 112;
				break;
			case 102:
				seed = 107;
				break;
			case 103:
				seed = 224;
				break;
			case 104:
				seed = 66;
				break;
			case 105:
				seed = 150;
				break;
			case 106:
				seed = 157;
				break;
			case 107:
				seed = 39;
				break;
			case 108:
				seed = 242;
				break;
			case 109:
				seed = 42;
				break;
			case 110:
				seed = 174;
				break;
			case 111:
				seed = 6;
				break;
			case 112:
				seed = 12;
				break;
			case 113:
				seed = 140;
				break;
			case 114:
				seed = 27;
				break;
			case 115:
				seed = 215;
				break;
			case 116:
				seed = 98;
				break;
			case 117:
				seed = 201;
				break;
			case 118:
				seed = 211;
				break;
			case 119:
				seed = 171;
				break;
			case 120:
				seed = 55;
				break;
			case 121:
				seed = 60;
				break;
			case 122:
				seed = 92;
				break;
			case 123:
				seed = 186;
				break;
			case 124:
				seed = 28;
				break;
			case 125:
				seed = 44;
				break;
			case 126:
				seed = 119;
				break;
			case 127:
				seed = 184;
				break;
			case 128:
				seed = 21;
				break;
			case 129:
				seed = 190;
				break;
			case 130:
				seed = 72;
				break;
			case 131:
				seed = 68;
				break;
			case 132:
				seed = 225;
				break;
			case 133:
				seed = 15;
				break;
			case 134:
				seed = 195;
				break;
			case 135:
				seed = 220;
				break;
			case 136:
				seed = 244;
				break;
			case 137:
				seed = 239;
				break;
			case 138:
				seed = 189;
				break;
			case 139:
				seed = 0;
				break;
			case 140:
				seed = 236;
				break;
			case 141:
				seed = 223;
				break;
			case 142:
				seed = 126;
				break;
			case 143:
				seed = 20;
				break;
			case 144:
				seed = 182;
				break;
			case 145:
				seed = 63;
				break;
			case 146:
				seed = 172;
				break;
			case 147:
				seed = 217;
				break;
			case 148:
				seed = 181;
				break;
			case 149:
				seed = 104;
				break;
			case 150:
				seed = 228;
				break;
			case 151:
				seed = 175;
				break;
			case 152:
				seed = 4;
				break;
			case 153:
				seed = 232;
				break;
			case 154:
				seed = 17;
				break;
			case 155:
				seed = 86;
				break;
			case 156:
				seed = 226;
				break;
			case 157:
				seed = 121;
				break;
			case 158:
				seed = 160;
				break;
			case 159:
				seed = 35;
				break;
			case 160:
				seed = 7;
				break;
			case 161:
				seed = 116;
				break;
			case 162:
				seed = 218;
				break;
			case 163:
				seed = 52;
				break;
			case 164:
				seed = 165;
				break;
			case 165:
				seed = 135;
				break;
			case 166:
				seed = 79;
				break;
			case 167:
				seed = 222;
				break;
			case 168:
				seed = 202;
				break;
			case 169:
				seed = 145;
				break;
			case 170:
				seed = 23;
				break;
			case 171:
				seed = 117;
				break;
			case 172:
				seed = 168;
				break;
			case 173:
				seed = 132;
				break;
			case 174:
				seed = 1;
				break;
			case 175:
				seed = 131;
				break;
			case 176:
				seed = 176;
				break;
			case 177:
				seed = 11;
				break;
			case 178:
				seed = 3;
				break;
			case 179:
				seed = 32;
				break;
			case 180:
				seed = 29;
				break;
			case 181:
				seed = 105;
				break;
			case 182:
				seed = 250;
				break;
			case 183:
				seed = 51;
				break;
			case 184:
				seed = 163;
				break;
			case 185:
				seed = 219;
				break;
			case 186:
				seed = 103;
				break;
			case 187:
				seed = 75;
				break;
			case 188:
				seed = 89;
				break;
			case 189:
				seed = 192;
				break;
			case 190:
				seed = 83;
				break;
			case 191:
				seed = 45;
				break;
			case 192:
				seed = 159;
				break;
			case 193:
				seed = 2;
				break;
			case 194:
				seed = 161;
				break;
			case 195:
				seed = 48;
				break;
			case 196:
				seed = 197;
				break;
			case 197:
				seed = 252;
				break;
			case 198:
				seed = 167;
				break;
			case 199:
				seed = 147;
				break;
			case 200:
				seed = 101;
				break;
			case 201:
				seed = 70;
				break;
			case 202:
				seed = 227;
				break;
			case 203:
				seed = 97;
				break;
			case 204:
				seed = 193;
				break;
			case 205:
				seed = 47;
				break;
			case 206:
				seed = 36;
				break;
			case 207:
				seed = 128;
				break;
			case 208:
				seed = 109;
				break;
			case 209:
				seed = 207;
				break;
			case 210:
				seed = 214;
				break;
			case 211:
				seed = 120;
				break;
			case 212:
				seed = 95;
				break;
			case 213:
				seed = 144;
				break;
			case 214:
				seed = 67;
				break;
			case 215:
				seed = 31;
				break;
			case 216:
				seed = 199;
				break;
			case 217:
				seed = 212;
				break;
			case 218:
				seed = 251;
				break;
			case 219:
				seed = 125;
				break;
			case 220:
				seed = 238;
				break;
			case 221:
				seed = 8;
				break;
			case 222:
				seed = 234;
				break;
			case 223:
				seed = 158;
				break;
			case 224:
				seed = 110;
				break;
			case 225:
				seed = 143;
				break;
			case 226:
				seed = 209;
				break;
			case 227:
				seed = 241;
				break;
			case 228:
				seed = 113;
				break;
			case 229:
				seed = 50;
				break;
			case 230:
				seed = 162;
				break;
			case 231:
				seed = 81;
				break;
			case 232:
				seed = 177;
				break;
			case 233:
				seed = 41;
				break;
			case 234:
				seed = 96;
				break;
			case 235:
				seed = 85;
				break;
			case 236:
				seed = 114;
				break;
			case 237:
				seed = 25;
				break;
			case 238:
				seed = 240;
				break;
			case 239:
				seed = 203;
				break;
			case 240:
				seed = 229;
				break;
			case 241:
				seed = 100;
				break;
			case 242:
				seed = 142;
				break;
			case 243:
				seed = 46;
				break;
			case 244:
				seed = 254;
				break;
			case 245:
				seed = 91;
				break;
			case 246:
				seed = 24;
				break;
			case 247:
				seed = 93;
				break;
			case 248:
				seed = 127;
				break;
			case 249:
				seed = 58;
				break;
			case 250:
				seed = 115;
				break;
			case 251:
				seed = 64;
				break;
			case 252:
				seed = 178;
				break;
			case 253:
				seed = 123;
				break;
			case 254:
				seed = 62;
				break;
			default:
				seed = 156;
			}

			int base = seed;
			// The two start keys are the low and high bytes of key, each minus the base, wrapped
			// into 0 to 255. For example, a byte of 10 with a base of 20 gives -10, which becomes
			// 246.
			int evenKey = (key & 255) - base;
			if (evenKey < 0) {
				evenKey += 256;
			}

			int oddKey = ((key & '\uffff') >>> 8) - base;
			if (oddKey < 0) {
				oddKey += 256;
			}

			for(int pos = 0; pos < storedString.length; ++pos) {
				// Even and odd positions use separate running keys, so each key only depends on
				// the chars in its own half of the string.
				if (pos % 2 == 0) {
					storedString[pos] = (char)(storedString[pos] ^ evenKey);
					// After a char is decoded, its key is rotated right by 3 within 8 bits and
					// XORed with that decoded char. For example, a key of 1 rotates to 32, so
					// every later char depends on the ones before it.
					evenKey = (evenKey >>> 3 | evenKey << 5) ^ storedString[pos];
					evenKey &= 255;
				} else {
					storedString[pos] = (char)(storedString[pos] ^ oddKey);
					oddKey = (oddKey >>> 3 | oddKey << 5) ^ storedString[pos];
					oddKey &= 255;
				}
			}

			// Interning makes equal decoded strings share one instance across every slot and
			// caller.
			decodedStrings[decodedIndex] = new String(storedString).intern();
		}

		return decodedStrings[decodedIndex];
	}
}
