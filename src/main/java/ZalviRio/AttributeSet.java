package ZalviRio;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds attribute values as vectors of strings keyed by full name. A lookup with no prefix falls
 * back to the prefixes in order.
 */
public class AttributeSet {
  /**
   * Map of all values, keyed by namespace prefixed name.
   */
  private HashMap values = new HashMap();

  /**
   * The order of RSB namespaces when searching for matches with
   * no prefix.
   */
  private Vector order = null;

  /**
   * If true, this attribute group honors case.
   */
  private boolean caseSensitive = false;

  public AttributeSet(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
  }

  /**
   * A null source gives null. Each value vector is copied, so the copy's lists can change on their
   * own, but the strings inside are shared.
   */
  public static AttributeSet copyOf(AttributeSet other) throws RsbException {
    if (other == null) {
      return null;
    }

    AttributeSet cp = new AttributeSet(other.isCaseSensitive());

    Enumeration keys = AttributeNames.keys(other.values);

    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();

      Vector v = new Vector((Vector) other.values.get(key));

      cp.putValues(key, v);
    }

    return cp;
  }

  public void mergeFrom(AttributeSet other) throws RsbException {
    if (other == null) {
      return;
    }

    Enumeration keys = AttributeNames.keys(other.values);

    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();

      Vector v = new Vector((Vector) other.values.get(key));

      // if the case is the same, just store the whole Vector
      if (other.isCaseSensitive() == isCaseSensitive())
        putValues(key, v);
      // case not the same, individual values have to be
      // moved across
      else {
        // When the case rules differ, each value is set by its 1-based index (key#1, key#2, ...).
        // This parses the name under this set's rule. Strict mode skips a name that fails instead
        // of throwing.
        for (int i = 0; i < v.size(); i++)
          setAttribute(key + "#" + (i + 1), (String) v.elementAt(i), true);
      }
    }
  }

  public boolean isCaseSensitive() {
    return caseSensitive;
  }

  public void setCaseSensitive(boolean value)
    throws RsbException {
    // Only a switch to case-insensitive is refused, and only while values are stored. A switch to
    // case-sensitive is always allowed.
    if (!value && values.size() > 0) {
      throw new RsbException("RSBItem",
        "An item that already has attributes cannot be changed " +
        "from case-sensitive to case-insensitive.");
    }

    caseSensitive = value;
  }

  /**
   * Returns the full name, with prefix, to value map for all
   * values.
   */
  public HashMap getValues() {
    // Returns the live map, so changes made through it change this set.
    return values;
  }

  public void setValues(HashMap values) {
    this.values = values;
  }

  /**
   * Returns a vector listing the order of namespace prefixes to be
   * checked when looking for unprefixed attributes.
   */
  public Vector getOrder() {
    // Created on first call. After that, order is non-null and getAttributeValues starts checking
    // it.
    if (order == null)
      order = new Vector();

    return order;
  }

  public void setOrder(Vector order) {
    this.order = order;
  }

  /**
   * Accumulates the names of all attributes matching the given name
   * into the matches map.
   */
  public void collectMatches(AttributeName bnm, HashMap matches,
                             boolean strict) {
    Enumeration keys = AttributeNames.keys(values);

    while (keys.hasMoreElements()) {
      int p = 0;
      boolean nm = false, vm = false;
      String key = (String) keys.nextElement();
      String ns = "", v = key;

      p = key.indexOf(':');

      if (p != -1) {
        // A colon after '@' does not separate a namespace prefix.
        int t = key.indexOf('@');

        // For "a@b:c" the colon follows '@', so the whole key is the name and the namespace is
        // empty.
        if (t >= 0 && p > t)
          p = -1;
      }

      if (p != -1) {
        ns = key.substring(0, p);
        v = key.substring(p + 1);
      }

      // Compare the names against name pattern.
      if (bnm.prefix != null) {
        if (TextMatcher.matchesPattern(ns, bnm.prefix)) {
          nm = true;
        }
      } else {
        // Without a prefix pattern, unprefixed attributes match.
        if (ns.equals("")) {
          nm = true;
        }

        // Under compatibility flag 5, the name "*" matches every namespace when no prefix pattern
        // is given.
        if (RsbCompatibility.isEnabled(5)) {
          if (bnm.name.equals("*"))
            nm = true;
        }
      }

      if (bnm.name != null) {
        if (bnm.isMeta) {
          if (TextMatcher.matchesPattern(v, bnm.name))
            vm = true;
        } else if (bnm.name.equals(v))
          vm = true;
      }

      if (nm && vm) {
        Vector v1 = (Vector) values.get(key);
        // if multiple attributes, put each one
        if (bnm.isIndexed && bnm.index == -1) {
          for (int i = 0; i < v1.size(); i++) {
            matches.put(key + "#" + (i + 1), "");
          }
        } else
          matches.put(key, "");
      }
    }
  }

  /**
   * Gets the vector of values stored for the given name, trying the
   * namespace prefixes in order when the name has no prefix.
   */
  public Vector getAttributeValues(String name) {
    Vector v = (Vector) values.get(name);

    if (v == null && order != null) {
      // The fallback runs only when the exact name is absent and has no colon. The first prefix in
      // order with a "prefix:name" entry wins.
      if (name.indexOf(':') == -1) {
        for (int i = 0; i < order.size(); i++) {
          String checkName = (String) order.elementAt(i);

          v = (Vector) values.get(checkName + ":" + name);

          if (v != null)
            break;
        }
      }
    }

    return v;
  }

  /**
   * Gets the value stored for the given name at the given index.
   */
  public Object getValue(String name, int index)
    throws RsbException {
    Vector v = getAttributeValues(name);

    if (v == null)
      return null;

    // A negative index means none was given. That is an error only with more than one value;
    // otherwise it reads index 0. An index past the end returns null.
    if (v.size() > 1 && index < 0) {
      throw new RsbException("rsb:item", "More than one value is available for " +
        "the attribute '" + name + "'. " +
        "Please be explicit by using a name of the form attrname#1.");
    }

    if (index < 0)
      index = 0;

    Object res = null;

    if (index < v.size())
      res = v.get(index);

    return res;
  }

  /**
   * Sets the value for the attribute described by the name.
   * Returns false if this is strict and the attribute can't
   * be set.
   */
  public boolean setAttribute(String attName, String value, boolean strict)
    throws RsbException {
    AttributeName bnm = AttributeNames.parse(attName, caseSensitive);

    if (!(bnm != null)) {
      // Strict mode reports failure by returning false instead of throwing.
      if (strict)
        return false;

      throw new RsbException
        ("rsb:item", "Invalid attribute name: '" + attName + "'.");
    }

    if (bnm.isMeta) {
      if (strict)
        return false;

      throw new RsbException("rsb:item", "Attribute '" + attName + "' is " +
        "a meta attribute used to find the number of values available. " +
        "It cannot be set.");
    }

    String key = bnm.key;

    if (bnm.isIndexed) {
      Vector v = (Vector) values.get(key);

      if (v == null) {
        // Removing from an attribute that does not exist changes nothing and returns false.
        if (value == null)
          return false;

        v = new Vector();
      }

      // null value means to remove, so only do this bit if there
      // is a value to set
      if (value != null) {
        if (bnm.index == -1) {
          v.add(value);
        } else {
          if (bnm.index > 32768) {
            if (strict)
              return false;

            throw new RsbException("rsb:item",
              "An attribute cannot hold more than 32768 values.");
          }

          // Pads with empty strings so the 1-based index exists. With 2 values and index 5, three
          // "" are added (size 5), then position 5 is overwritten.
          for (int i = v.size(); i < bnm.index; i++)
            v.insertElementAt("", v.size());

          v.setElementAt(value, bnm.index - 1);
        }

        values.put(key, v);
      } else if (v.size() >= bnm.index && bnm.index > 0) {
        v.removeElementAt(bnm.index - 1);

        // don't leave it there with no values
        if (v.size() == 0)
          values.remove(key);
      }
    } else
      putSingle(key, value);

    return true;
  }

  /**
   * A null value removes the key instead of storing it.
   */
  public void putSingle(String key, String value) {
    if (value != null) {
      Vector v = new Vector();

      v.insertElementAt(value, 0);
      values.put(key, v);
    } else
      values.remove(key);
  }

  /**
   * Stores the given vector itself, so later changes to it show here.
   */
  public void putValues(String key, Vector v) {
    if (v != null)
      values.put(key, v);
    else
      values.remove(key);
  }

  /**
   * Appends a value to an attribute that is neither indexed nor a
   * meta attribute.
   */
  public void addAttribute(String attName, String value)
    throws RsbException {
    if (value == null)
      return;

    AttributeName bnm = AttributeNames.parse(attName, caseSensitive);

    if (bnm == null)
      throw new RsbException("rsb:item", "Invalid attribute name: '" + attName + "'.");

    // Indexed names are refused here as well as meta names; use setAttribute for them.
    if (bnm.isMeta || bnm.isIndexed)
      throw new RsbException("rsb:item", "Attribute '" + attName + "' is " +
        "a meta attribute used to find the number of values available. " +
        "It cannot be set.");

    String key = bnm.key;

    Vector v =
      (Vector) values.get(key);

    if (v == null)
      v = new Vector();

    v.add(value);
    values.put(key, v);
  }

  public void removeAttributes(Vector names) throws RsbException {
    // Null clears everything. Otherwise names are removed as exact keys, with no parsing or prefix
    // fallback.
    if (names == null)
      values = new HashMap();
    else {
      for (int i = 0; i < names.size(); i++) {
        String name = (String) names.elementAt(i);

        values.remove(name);
      }
    }
  }

  /**
   * For debugging purposes.
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    Enumeration keys = AttributeNames.keys(values);

    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();

      sb.append(key).append("=");

      // The key comes from the map itself, so the exact lookup always finds it.
      Vector v = getAttributeValues(key);

      for (int i = 0; i < v.size(); i++) {
        String s = (String) v.get(i);

        sb.append(s);

        if (i != v.size() - 1)
          sb.append(", ");
      }

      sb.append(" \r\n");
    }

    return sb.toString();
  }
}
