package app.selrotra.sim.maktaba.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registering __INSTANCE gives the store the cursor factory for BookMark.
        builder.entity(BookMark_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity and property ids here must match BookMark_ and BookMarkCursor.
        modelBuilder.lastEntityId(1, 6003140737599473808L);
        // The model has no indexes or relations, so both are zero.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BookMark");
        // lastPropertyId repeats the id and paired value of lastUpdateTimeStamp, the highest
        // property id.
        entityBuilder.id(1, 6003140737599473808L).lastPropertyId(4, 693511249352203835L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7416369540303374100L).flags(1);
        entityBuilder.property("bookName", 9).id(2, 7652286886433142512L);
        entityBuilder.property("bookPage", 5).id(3, 8681439758350839775L).flags(4);
        entityBuilder.property("lastUpdateTimeStamp", 6).id(4, 693511249352203835L).flags(4);
        entityBuilder.entityDone();
        return modelBuilder.build();
    }
}
