/*
 * Describes one side's build for a handshake: an identity string plus name and serial-version-UID
 * pairs for a set of classes. The public constructor takes both from the running product and the
 * given classes. buildProto and fromProto convert to and from an ItemList, and isCompatibleWith
 * compares a local instance with a peer's, logging any difference.
 */
package app.ui;

import com.google.protobuf.Message;
import com.obvevex.ostp.clientserver.ProductVersion;

import java.util.Arrays;

import org.slf4j.Logger;

public final class ProtocolVersion implements Packet {
   private final String identity;
   private final ClassInfo[] entries;

   /**
    * The identity is the product's implementation version; the collected class infos must be
    * non-null.
    */
   public ProtocolVersion(Class[] classes) {
      this.identity = ProductVersion.getImplementationVersion();
      ClassInfo[] collected = ClassInfos.collect(classes);
      AppUtils.requireNonNull((Object) collected);
      this.entries = collected;
   }

   /**
    * Used by fromProto to keep the peer's values as received.
    */
   private ProtocolVersion(String identity, ClassInfo[] entries) {
      this.identity = identity;
      this.entries = entries;
   }

   /**
    * NONE because it travels as the body of an INIT_SERVER packet, not as a frame of its own.
    */
   public final MessageType getType() {
      return MessageType.NONE;
   }

   /**
    * Writes one item per entry and reuses a single builder, which is cleared before each item so
    * that no field carries over; with no entries, the list holds only the name.
    */
   public final ItemList buildProto() {
      ItemListBuilder builder = ItemList.newBuilder();
      builder.setName(this.identity);
      if(Values.isNotEmpty(this.entries)) {
         NameValueBuilder valueBuilder = NameValueMessage.newBuilder();
         ClassInfo[] entries;
         int length = (entries = this.entries).length;

         for(int i = 0; i < length; ++i) {
            ClassInfo classInfo = entries[i];
            valueBuilder.clear();
            valueBuilder.setName(classInfo.getName());
            valueBuilder.setValue(classInfo.getSerialVersionUid());
            builder.addItems(valueBuilder.build());
         }
      }

      return builder.build();
   }

   public static ProtocolVersion fromProto(ItemList list) {
      ClassInfo[] classes = new ClassInfo[list.getItemsCount()];

      for(int i = 0; i < classes.length; ++i) {
         NameValueMessage item = list.getItems(i);
         classes[i] = new ClassInfo(item.getName(), item.getValue());
      }

      return new ProtocolVersion(list.getName(), classes);
   }

   public final String getIdentity() {
      return this.identity;
   }
   
   /**
    * True when identity differs from the running product's base version; two nulls count as equal.
    */
   private boolean isIdentityMismatch() {
	      return !Values.equalsNullSafe((Object) ProductVersion.getBaseVersion(), (Object) this.identity);
   }	   

   // A differing class list is only logged; both sides are still treated as compatible.
   public final boolean isCompatibleWith(ProtocolVersion other, Logger logger) {
      AppUtils.requireNonNull(other);
      // Rejects only when both identities differ from the base version and from each other. With
      // base C, identities A and B fail, while A with C, or A with A, pass.
      if(this.isIdentityMismatch() && other.isIdentityMismatch() && !this.identity.equals(other.identity)) {
         logger.error(new StringBuilder("not compatible 1: ").append(LogSanitizer.sanitizeString(this.identity)).append("/").append(LogSanitizer.sanitizeString(other.identity)).toString());
         return false;
      } else if(!ClassInfos.sameInfos(this.entries, other.entries)) {
         StringBuilder sb;
         (sb = new StringBuilder()).append("not compatible 3: \n");
         sb.append("client:\n").append(ClassInfos.describe(other.entries)).append("\n");
         sb.append("server:\n").append(ClassInfos.describe(this.entries)).append("\n");
         logger.error(sb.toString());
         return true;
      } else {
         return true;
      }
   }

   /**
    * Uses the same two fields that equals compares, so equal instances hash alike; entry order
    * affects both.
    */
   public final int hashCode() {
      int result = 31 + Arrays.hashCode(this.entries);
      result = result * 31 + (this.identity == null?0:this.identity.hashCode());
      return result;
   }

   public final boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         ProtocolVersion other = (ProtocolVersion)obj;
         return Values.equalsNullSafe((Object) this.identity, (Object) other.identity) && Arrays.equals(this.entries, other.entries);
      }
   }

   public final Message toMessage() {
      return this.buildProto();
   }
}
