/*
 * Describes the BookMark schema to ObjectBox and returns a store builder with BookMark_
 * registered, so callers only need to build it to open the store.
 */
package app.selrotra.sim.maktaba.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registering the entity info lets the store make cursors through its factory.
        builder.entity(BookMark_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(1, 6003140737599473808L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BookMark");
        // lastPropertyId names the highest property, 4, with the same uid as lastUpdateTimeStamp
        // below.
        entityBuilder.id(1, 6003140737599473808L).lastPropertyId(4, 693511249352203835L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 7416369540303374100L).flags(PropertyFlags.ID);
        entityBuilder.property("bookName", PropertyType.String).id(2, 7652286886433142512L);
        // The two primitive fields are flagged NOT_NULL, while bookName has no flag, so it may be
        // absent.
        entityBuilder.property("bookPage", PropertyType.Int).id(3, 8681439758350839775L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("lastUpdateTimeStamp", PropertyType.Long).id(4, 693511249352203835L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
        return modelBuilder.build();
    }
}
