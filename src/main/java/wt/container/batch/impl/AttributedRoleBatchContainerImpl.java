/*
 * Stores every object given to the inherited role batch container as an AssertionTargetImpl that
 * pairs it with an attribute map. Plain objects passed to add, remove, replace, contains or
 * populate are wrapped with Collections.EMPTY_MAP, and already wrapped targets pass through
 * unchanged. The two-argument overloads wrap an object with an explicit map instead. elements()
 * and attributeMaps() both walk super.elements() and unwrap each entry, yielding objects and maps
 * in matching order. Because equality covers both object and map, the same object stored with two
 * different maps counts as two entries.
 */
package wt.container.batch.impl;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;

import wt.container.batch.AttributedRoleBatchContainer;
import wt.container.batch.TransactionContainer;

/**
 * Role batch container whose entries carry an attribute map next to the target object.
 */
public class AttributedRoleBatchContainerImpl extends RoleBatchContainerImpl implements AttributedRoleBatchContainer, Serializable
{

   private static final String RESOURCE = "wt.container.batch.impl.implResource";
   private static final String CLASSNAME = AttributedRoleBatchContainerImpl.class.getName();

   /**
    * Pair used as the element type of the inherited container; equals and hashCode both depend on
    * the object and the map, so lookups must supply the same map that was stored.
    */
   public static class AssertionTargetImpl implements AttributedRoleBatchContainer.AssertionTarget, Serializable
   {
      private Object object;
      private Object attributeMap;

      /**
       * Constructor
       *
       * @param object
       * @param attributeMap
       */
      public AssertionTargetImpl(Object object, Object attributeMap)
      {
         // Both references are kept exactly as given, with no copy of the map.
         this.object = object;
         this.attributeMap = attributeMap;
      }

      /* (non-Javadoc)
       * @see wt.container.batch.AttributedRoleBatchContainer.AssertionTarget#getObject()
       */
      public Object getObject()
      {
         return this.object;
      }

      /* (non-Javadoc)
       * @see wt.container.batch.AttributedRoleBatchContainer.AssertionTarget#getAttributeMap()
       */
      public Object getAttributeMap()
      {
         return this.attributeMap;
      }

      /*
      * (non-Javadoc)
      * @see java.lang.Object#equals(java.lang.Object)
      */
      public boolean equals(Object ob)
      {
         // A plain target hashes alike when the map is empty, so a set of targets compares the two.
         if (!(ob instanceof AssertionTargetImpl))
            return false;
         AssertionTargetImpl at = (AssertionTargetImpl)ob;
         // Both fields must match: a target built from part and an empty map equals another built
         // from part and Collections.EMPTY_MAP, but not one built from part and a map holding an
         // entry.
         return at.object.equals(object) && at.attributeMap.equals(attributeMap);
      }

      /*
      * (non-Javadoc)
      * @see java.lang.Object#hashCode()
      */
      public int hashCode()
      {
         // XOR of the two hashes keeps hashCode consistent with equals, since equal pairs have
         // equal objects and equal maps.
         return object.hashCode() ^ attributeMap.hashCode();
      }
   }

   /**
    * Constructor
    *
    * @param adContainer
    * @param adName
    * @param adContent
    * @param adStore
    */
   public AttributedRoleBatchContainerImpl(TransactionContainer adContainer,
                                           String adName,
                                           String adContent,
                                           Object adStore)
   {
      super(adContainer, adName, adContent, adStore);
   }

   /*
    * (non-Javadoc)
    * @see wt.container.batch.impl.RoleBatchContainerImpl#add(java.lang.Object)
    */
   public boolean add(Object adObject)
   {
      // Passing wrapped targets through avoids wrapping a pair inside another pair; wrapping plain
      // objects with EMPTY_MAP lets a later remove(obj) or contains(obj) build an equal pair.
      return super.add(adObject instanceof AssertionTargetImpl ? adObject : new AssertionTargetImpl(adObject, Collections.EMPTY_MAP));
   }

   /*
    * (non-Javadoc)
    * @see wt.container.batch.impl.RoleBatchContainerImpl#remove(java.lang.Object)
    */
   public boolean remove(Object adObject)
   {
      // A plain object only matches an entry stored with an empty map; an entry added through
      // add(obj, map) with a non-empty map is left in place.
      return super.remove(adObject instanceof AssertionTargetImpl ? adObject : new AssertionTargetImpl(adObject, Collections.EMPTY_MAP));
   }

   /*
    * (non-Javadoc)
    * @see wt.container.batch.impl.RoleBatchContainerImpl#replace(java.lang.Object)
    */
   public boolean replace(Object adObject)
   {
      // Uses the same wrapping rule as add, so replace(obj) acts on the entry for obj with an
      // empty map.
      return super.replace(adObject instanceof AssertionTargetImpl ? adObject : new AssertionTargetImpl(adObject, Collections.EMPTY_MAP));
   }

   /*
    * (non-Javadoc)
    * @see wt.container.batch.impl.RoleBatchContainerImpl#elements()
    */
   public Enumeration elements()
   {
      // The inherited enumeration yields pairs, and the wrapper below unwraps them lazily as the
      // caller advances.
      final Enumeration enumeration = super.elements();

      return new Enumeration()
      {

         /*
          * (non-Javadoc)
          * @see java.util.Enumeration#hasMoreElements()
          */
         public boolean hasMoreElements()
         {
            return enumeration.hasMoreElements();
         }

         /*
          * (non-Javadoc)
          * @see java.util.Enumeration#nextElement()
          */
         public Object nextElement()
         {
            // The cast relies on every stored element being an AssertionTargetImpl, which the
            // wrapping in this class's add, replace and populate methods provides.
            return ((AssertionTargetImpl)enumeration.nextElement()).getObject();
         }

      };
   }

   /*
    * (non-Javadoc)
    * @see wt.container.batch.impl.RoleBatchContainerImpl#contains(java.lang.Object)
    */
   public boolean contains(Object adObject)
   {
      // Same wrapping as remove: true only when obj is held with an empty map, or when the exact
      // pair is passed in.
      return super.contains(adObject instanceof AssertionTargetImpl ? adObject : new AssertionTargetImpl(adObject, Collections.EMPTY_MAP));
   }

   /*
    * (non-Javadoc)
    * @see wt.container.batch.impl.RoleBatchContainerImpl#populate(java.util.Enumeration)
    */
   public boolean populate(final Enumeration enumeration)
   {
      // Wraps the source lazily, one element at a time, as the inherited populate pulls from it,
      // so no intermediate collection is built.
      return super.populate(new Enumeration()
      {

         /*
          * (non-Javadoc)
          * @see java.util.Enumeration#hasMoreElements()
          */
         public boolean hasMoreElements()
         {
            return enumeration.hasMoreElements();
         }

         /*
          * (non-Javadoc)
          * @see java.util.Enumeration#nextElement()
          */
         public Object nextElement()
         {
            Object object = enumeration.nextElement();
            // Mixed input is allowed: pairs pass through and plain objects get EMPTY_MAP, element
            // by element.
            return object instanceof AssertionTargetImpl ? object : new AssertionTargetImpl(object, Collections.EMPTY_MAP);
         }

      });
   }

   /*
    * (non-Javadoc)
    * @see wt.container.batch.impl.RoleBatchContainerImpl#populate(java.lang.Object)
    */
   public boolean populate(Object adObject)
   {
      return super.populate(adObject instanceof AssertionTargetImpl ? adObject : new AssertionTargetImpl(adObject, Collections.EMPTY_MAP));
   }

   /* (non-Javadoc)
    * @see wt.container.batch.AttributedRoleBatchContainer#add(java.lang.Object, java.lang.Object)
    */
   public boolean add(Object adObject, Object attributeMap)
   {
      // The map is stored as given; add(obj, Collections.EMPTY_MAP) is equivalent to add(obj).
      return super.add(new AssertionTargetImpl(adObject, attributeMap));
   }

   /* (non-Javadoc)
    * @see wt.container.batch.AttributedRoleBatchContainer#remove(java.lang.Object, java.lang.Object)
    */
   public boolean remove(Object adObject, Object attributeMap)
   {
      // Removes only an entry whose object and map both equal the arguments.
      return super.remove(new AssertionTargetImpl(adObject, attributeMap));
   }

   /* (non-Javadoc)
    * @see wt.container.batch.AttributedRoleBatchContainer#replace(java.lang.Object, java.lang.Object)
    */
   public boolean replace(Object adObject, Object attributeMap)
   {
      return super.replace(new AssertionTargetImpl(adObject, attributeMap));
   }

   /* (non-Javadoc)
    * @see wt.container.batch.AttributedRoleBatchContainer#attributeMaps()
    */
   public Enumeration attributeMaps()
   {
      // Walks the same super.elements() as elements(), so the nth map belongs to the nth object
      // when both are read from an unchanged container.
      final Enumeration enumeration = super.elements();

      return new Enumeration()
      {

         /*
          * (non-Javadoc)
          * @see java.util.Enumeration#hasMoreElements()
          */
         public boolean hasMoreElements()
         {
            return enumeration.hasMoreElements();
         }

         /*
          * (non-Javadoc)
          * @see java.util.Enumeration#nextElement()
          */
         public Object nextElement()
         {
            return ((AssertionTargetImpl)enumeration.nextElement()).getAttributeMap();
         }

      };
   }

   /* (non-Javadoc)
    * @see wt.container.batch.AttributedRoleBatchContainer#contains(java.lang.Object, java.lang.Object)
    */
   public boolean contains(Object adObject, Object attributeMap)
   {
      // True only for an entry holding this object with an equal map.
      return super.contains(new AssertionTargetImpl(adObject, attributeMap));
   }

   /* (non-Javadoc)
    * @see wt.container.batch.AttributedRoleBatchContainer#populate(java.lang.Object, java.lang.Object)
    */
   public boolean populate(Object adObject, Object attributeMap)
   {
      // Populates with a single pair built from the arguments.
      return super.populate(new AssertionTargetImpl(adObject, attributeMap));
   }

   /* (non-Javadoc)
    * @see wt.container.batch.AttributedRoleBatchContainer#populate(java.util.Enumeration, java.util.Enumeration)
    */
   public boolean populate(final Enumeration adObjects, final Enumeration attributeMaps)
   {
      // The two sources are paired by position; hasMoreElements stops at the shorter one, so with
      // 3 objects and 2 maps only 2 pairs are made and the third object is never read.
      return super.populate(new Enumeration()
      {

         /*
          * (non-Javadoc)
          * @see java.util.Enumeration#hasMoreElements()
          */
         public boolean hasMoreElements()
         {
            return adObjects.hasMoreElements() && attributeMaps.hasMoreElements();
         }

         /*
          * (non-Javadoc)
          * @see java.util.Enumeration#nextElement()
          */
         public Object nextElement()
         {
            // Takes one element from each source per call, keeping object n aligned with map n.
            return new AssertionTargetImpl(adObjects.nextElement(), attributeMaps.nextElement());
         }

      });
   }

   /* (non-Javadoc)
    * @see wt.container.batch.impl.RoleBatchContainerImpl#toString()
    */
   public String toString()
   {
      // Writes each entry on its own line, pairs as "[object, map]", and ends with one extra
      // newline.
      StringBuffer sbResult = new StringBuffer();
      Enumeration enumeration = super.elements();

      while (enumeration.hasMoreElements())
         sbResult.append(toString(enumeration.nextElement()) + "\n");

      // The closing newline is always written, so an empty container renders as "\n".
      sbResult.append("\n");

      return sbResult.toString();
   }

   /**
    * Renders a single entry, showing object and attribute map for assertion targets.
    * 
    * @param adObject
    * @return the text form of the entry
    */
   private String toString(Object adObject)
   {
      // Recurses on both halves of a pair; any other value uses its own toString.
      if (adObject instanceof AssertionTargetImpl)
      {
         AssertionTargetImpl at = (AssertionTargetImpl)adObject;
         return "[" + toString(at.getObject()) + ", " + toString(at.getAttributeMap()) + "]";
      }
      else
         return adObject.toString();
   }

}
