/*
 * Moves Product objects between the PRODUCT table and memory; greenDAO's AbstractDao calls these
 * hooks during insert, update, load and delete. The column order 0 to 14 is the shared contract:
 * the Properties ordinals, the CREATE TABLE text, the 1-based bind indexes in both bindValues
 * overloads and the cursor offsets in both readEntity methods must all agree. Adding or moving a
 * column therefore means changing every one of them together. Text columns may be NULL, while
 * numeric columns are NOT NULL and map to primitives.
 */
package com.ralmefen.star.model.entity.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRODUCT".
*/
public class ProductDao extends AbstractDao<Product, Long> {

    /**
     * Table name, matching the quoted name in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which equals its cursor offset from the
         * row start and is one less than its bind index. The boolean marks the primary key, and
         * the last argument is the SQL column name, here _id for the key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Desp = new Property(2, String.class, "desp", false, "DESP");
        public final static Property ThumbnailLargeUrl = new Property(3, String.class, "thumbnailLargeUrl", false, "THUMBNAIL_LARGE_URL");
        public final static Property ThumbnailSmallUrl = new Property(4, String.class, "thumbnailSmallUrl", false, "THUMBNAIL_SMALL_URL");
        public final static Property Price = new Property(5, double.class, "price", false, "PRICE");
        public final static Property DiscountAmount = new Property(6, double.class, "discountAmount", false, "DISCOUNT_AMOUNT");
        public final static Property DiscountPrice = new Property(7, double.class, "discountPrice", false, "DISCOUNT_PRICE");
        public final static Property SpokesmanPrice1 = new Property(8, double.class, "spokesmanPrice1", false, "SPOKESMAN_PRICE1");
        public final static Property SpokesmanPrice2 = new Property(9, double.class, "spokesmanPrice2", false, "SPOKESMAN_PRICE2");
        public final static Property SpokesmanPrice3 = new Property(10, double.class, "spokesmanPrice3", false, "SPOKESMAN_PRICE3");
        public final static Property AgentPrice1 = new Property(11, double.class, "agentPrice1", false, "AGENT_PRICE1");
        public final static Property AgentPrice2 = new Property(12, double.class, "agentPrice2", false, "AGENT_PRICE2");
        public final static Property AgentPrice3 = new Property(13, double.class, "agentPrice3", false, "AGENT_PRICE3");
        public final static Property Cnt = new Property(14, int.class, "cnt", false, "CNT");
    }


    /**
     * This form hands only the table config to AbstractDao; the second form also links the DAO to
     * a DaoSession.
     */
    public ProductDao(DaoConfig config) {
        super(config);
    }
    
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PRODUCT" (...),
        // so running it against a database that already has the table does nothing. With false, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESP\" TEXT," + // 2: desp
                "\"THUMBNAIL_LARGE_URL\" TEXT," + // 3: thumbnailLargeUrl
                "\"THUMBNAIL_SMALL_URL\" TEXT," + // 4: thumbnailSmallUrl
                "\"PRICE\" REAL NOT NULL ," + // 5: price
                "\"DISCOUNT_AMOUNT\" REAL NOT NULL ," + // 6: discountAmount
                "\"DISCOUNT_PRICE\" REAL NOT NULL ," + // 7: discountPrice
                "\"SPOKESMAN_PRICE1\" REAL NOT NULL ," + // 8: spokesmanPrice1
                "\"SPOKESMAN_PRICE2\" REAL NOT NULL ," + // 9: spokesmanPrice2
                "\"SPOKESMAN_PRICE3\" REAL NOT NULL ," + // 10: spokesmanPrice3
                "\"AGENT_PRICE1\" REAL NOT NULL ," + // 11: agentPrice1
                "\"AGENT_PRICE2\" REAL NOT NULL ," + // 12: agentPrice2
                "\"AGENT_PRICE3\" REAL NOT NULL ," + // 13: agentPrice3
                "\"CNT\" INTEGER NOT NULL );"); // 14: cnt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Product entity) {
        // Clearing first matters because null strings are skipped rather than bound. A reused
        // statement would otherwise keep the previous entity's value at that index, while a
        // cleared one binds SQL NULL. For example, writing a Product whose name is null right
        // after one named "A" stores NULL, not "A".
        stmt.clearBindings();
        // Bind indexes are 1-based, so column ordinal n goes to index n + 1. id is always bound,
        // so an id left at 0 is written as 0.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String desp = entity.getDesp();
        if (desp != null) {
            stmt.bindString(3, desp);
        }
 
        String thumbnailLargeUrl = entity.getThumbnailLargeUrl();
        if (thumbnailLargeUrl != null) {
            stmt.bindString(4, thumbnailLargeUrl);
        }
 
        String thumbnailSmallUrl = entity.getThumbnailSmallUrl();
        if (thumbnailSmallUrl != null) {
            stmt.bindString(5, thumbnailSmallUrl);
        }
        stmt.bindDouble(6, entity.getPrice());
        stmt.bindDouble(7, entity.getDiscountAmount());
        stmt.bindDouble(8, entity.getDiscountPrice());
        stmt.bindDouble(9, entity.getSpokesmanPrice1());
        stmt.bindDouble(10, entity.getSpokesmanPrice2());
        stmt.bindDouble(11, entity.getSpokesmanPrice3());
        stmt.bindDouble(12, entity.getAgentPrice1());
        stmt.bindDouble(13, entity.getAgentPrice2());
        stmt.bindDouble(14, entity.getAgentPrice3());
        // cnt is an int, widened to long for bindLong; readEntity narrows it back with getInt.
        stmt.bindLong(15, entity.getCnt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Product entity) {
        // Same index mapping as the DatabaseStatement overload. AbstractDao chooses between the
        // two according to the underlying database, so both must receive the same edits.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String desp = entity.getDesp();
        if (desp != null) {
            stmt.bindString(3, desp);
        }
 
        String thumbnailLargeUrl = entity.getThumbnailLargeUrl();
        if (thumbnailLargeUrl != null) {
            stmt.bindString(4, thumbnailLargeUrl);
        }
 
        String thumbnailSmallUrl = entity.getThumbnailSmallUrl();
        if (thumbnailSmallUrl != null) {
            stmt.bindString(5, thumbnailSmallUrl);
        }
        stmt.bindDouble(6, entity.getPrice());
        stmt.bindDouble(7, entity.getDiscountAmount());
        stmt.bindDouble(8, entity.getDiscountPrice());
        stmt.bindDouble(9, entity.getSpokesmanPrice1());
        stmt.bindDouble(10, entity.getSpokesmanPrice2());
        stmt.bindDouble(11, entity.getSpokesmanPrice3());
        stmt.bindDouble(12, entity.getAgentPrice1());
        stmt.bindDouble(13, entity.getAgentPrice2());
        stmt.bindDouble(14, entity.getAgentPrice3());
        stmt.bindLong(15, entity.getCnt());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, which need not be 0 when
        // other columns come first. _id is NOT NULL, so it is read without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull and become null. Numeric columns are NOT NULL in
        // the schema, so they are read directly. The arguments follow the constructor's order,
        // offset + 0 through offset + 14.
        Product entity = new Product( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumbnailLargeUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbnailSmallUrl
            cursor.getDouble(offset + 5), // price
            cursor.getDouble(offset + 6), // discountAmount
            cursor.getDouble(offset + 7), // discountPrice
            cursor.getDouble(offset + 8), // spokesmanPrice1
            cursor.getDouble(offset + 9), // spokesmanPrice2
            cursor.getDouble(offset + 10), // spokesmanPrice3
            cursor.getDouble(offset + 11), // agentPrice1
            cursor.getDouble(offset + 12), // agentPrice2
            cursor.getDouble(offset + 13), // agentPrice3
            cursor.getInt(offset + 14) // cnt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // Refills an existing Product in place, using the same offsets as the constructing variant
        // and overwriting every field, id included.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnailLargeUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnailSmallUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.getDouble(offset + 5));
        entity.setDiscountAmount(cursor.getDouble(offset + 6));
        entity.setDiscountPrice(cursor.getDouble(offset + 7));
        entity.setSpokesmanPrice1(cursor.getDouble(offset + 8));
        entity.setSpokesmanPrice2(cursor.getDouble(offset + 9));
        entity.setSpokesmanPrice3(cursor.getDouble(offset + 10));
        entity.setAgentPrice1(cursor.getDouble(offset + 11));
        entity.setAgentPrice2(cursor.getDouble(offset + 12));
        entity.setAgentPrice3(cursor.getDouble(offset + 13));
        entity.setCnt(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Product entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value itself, so copying
        // rowId back keeps the object's id equal to its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Product entity) {
        // A null entity gives a null key. Otherwise the primitive id is boxed, so an unset id
        // comes back as 0, never null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Product entity) {
        // Throws UnsupportedOperationException on every call, a null entity included; the id is a
        // primitive, so there is no absent-key state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks Product as an entity AbstractDao may write back into, such as the
        // id that updateKeyAfterInsert sets.
        return true;
    }
    
}
