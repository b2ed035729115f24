/*
 * An immutable value pairing a byte entity id and a byte attribute id with a string value. equals
 * and hashCode both use exactly these three fields, so equal instances hash alike. writeToParcel
 * emits the fields under ids 2, 3 and 4, and CREATOR is the Parcelable.Creator that Android uses
 * to rebuild instances.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

public final class AmsEntityUpdateParcel extends N3.a_2 {
  public static final Parcelable.Creator<AmsEntityUpdateParcel> CREATOR = new AmsEntityUpdateParcelCreator();
  private final byte entityId;
  private final byte attributeId;
  private final String value;

  public AmsEntityUpdateParcel(byte entityId, byte attributeId, String value) {
    this.entityId = entityId;
    this.attributeId = attributeId;
    this.value = value;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The exact-class test rejects null and any other type before the cast. The value string is
    // compared by content, not by reference.
    if (obj != null && AmsEntityUpdateParcel.class == obj.getClass()) {
      AmsEntityUpdateParcel amsEntityUpdateParcel = (AmsEntityUpdateParcel) obj;
      byte b = this.entityId;
      if (b != amsEntityUpdateParcel.entityId) {
        return false;
      }
      if (this.attributeId != amsEntityUpdateParcel.attributeId) {
        return false;
      }
      if (!this.value.equals(amsEntityUpdateParcel.value)) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // For example, entityId 1 and attributeId 2 give ((1+31)*31+2)*31 = 30814, and
    // value.hashCode() is added to that.
    return ((((this.entityId + 31) * 31) + this.attributeId) * 31) + this.value.hashCode();
  }

  @Override
  public final String toString() {
    return "AmsEntityUpdateParcelable{, mEntityId=" + this.entityId + ", mAttributeId=" + this.attributeId + ", mValue='" + this.value + '\'' + '}';
  }

  @Override
  public final void writeToParcel(Parcel dest, int i) {
    // The int from N3.b_2.a is handed back to N3.b_2.b after the last field, so that pair must
    // enclose all three writes.
    int i2 = N3.b_2.a(dest);
    N3.b_2.k(dest, 2, this.entityId);
    N3.b_2.k(dest, 3, this.attributeId);
    N3.b_2.F(dest, 4, this.value, false);
    N3.b_2.b(dest, i2);
  }
}
