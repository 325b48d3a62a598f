package app.selrotra.sim.maktaba.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BookMark_ implements EntityInfo<BookMark> {
  public static final String __DB_NAME = "BookMark";

  /**
   * Must equal the entity id 1 declared in getModel.
   */
  public static final int __ENTITY_ID = 1;

  public static final String __ENTITY_NAME = "BookMark";

  public static final Class<BookMark> __ENTITY_CLASS = BookMark.class;

  public static final CursorFactory<BookMark> __CURSOR_FACTORY = new BookMarkCursor.Factory();
  @Internal
  static final BookMarkIdGetter __ID_GETTER = new BookMarkIdGetter();

  /**
   * This one shared instance is registered in MyObjectBox.builder and handed to every
   * BookMarkCursor. It is declared before the properties, which take it as their entity.
   */
  public final static BookMark_ __INSTANCE = new BookMark_();

  /**
   * The first argument is the entity. The second is the position in __ALL_PROPERTIES (0 to 3).
   * The third is the property id, which must match getModel; BookMarkCursor reads its ids from here.
   */
  public final static Property id = new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public final static Property bookName = new Property(__INSTANCE, 1, 2, String.class, "bookName");
  public final static Property bookPage = new Property(__INSTANCE, 2, 3, int.class, "bookPage");
  public final static Property lastUpdateTimeStamp = new Property(__INSTANCE, 3, 4, long.class, "lastUpdateTimeStamp");

  /**
   * Order must follow each property's first constructor argument.
   */
  @SuppressWarnings("unchecked")
  public final static Property[] __ALL_PROPERTIES = {
          id,
          bookName,
          bookPage,
          lastUpdateTimeStamp,
  };

  public final static Property __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Class<BookMark> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<BookMark> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<BookMark> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class BookMarkIdGetter implements IdGetter<BookMark> {
    @Override
    public long getId(BookMark object) {
      return object.getId();
    }
  }
}
