package com.cylatec.sdk.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.concerns.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * <p>
 *     Abstract class containing common local database access methods for use by all data handling classes in all
 *     Cylatec SDK modules.
 * </p>
 * @param <T> An object extending {@link BaseModel}.
 */
public abstract class CommonDbMethods<T extends BaseModel> extends BaseDbHelper {

    protected DaoSession daoSession;
    protected AbstractDao<T, Long> absDao;
    /**
     * Property holding the model's own id, matched by findById and existingId. It is separate from
     * the greenDAO _id key.
     */
    protected Property idProperty;

    public CommonDbMethods(@NonNull DaoSession daoSession, @NonNull AbstractDao<T, Long> dao,
                           @NonNull Property idProperty) {
        this.daoSession = daoSession;
        this.absDao = dao;
        this.idProperty = idProperty;
    }

    /**
     * Performs an insert or update of a model in the local database while preserving the local database {@code _id}
     * field.
     * @param model
     */
    protected void insertOrUpdate_onlyPreserve_id(@NonNull T model) {

        T existingModel = findById(model.getId());
        if (existingModel != null) {
            // Means we have an object already with the desired identifiers, we need to preserve the greendao _id.
            model.set_id(existingModel.get_id());
            absDao.update(model);
        } else {
            absDao.insertOrReplace(model);
        }
    }

    /**
     * Inserts or updates the given model.
     * @param model An object extending {@link BaseModel}
     */
    public abstract void insertOrUpdate(@NonNull T model);

    /**
     * Provides access to the underlying query builder for custom queries.
     * @return A query builder associated with this helper.
     */
    @NonNull
    public QueryBuilder<T> queryBuilder() {
        return absDao.queryBuilder();
    }

    /**
     * Tests whether or not there are any entries in the DB with the given id.
     * @param id
     * @return true if one or more DB entries with the given id exist
     */
    public boolean existingId(String id) {
        // Counts matches, so duplicate rows with this id still give true.
        return absDao.queryBuilder()
                .where(this.idProperty.eq(id))
                .count() > 0;
    }

    /**
     * Atomically operates the insert or update of this model within a database transaction.
     * @param model An object extending {@link BaseModel}.
     * @see {@link #insertOrUpdate(BaseModel)}.
     */
    public void insertOrUpdateInTx(@NonNull final T model) {
        // If insertOrUpdate throws, the transaction is rolled back and nothing from this call is
        // stored.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                insertOrUpdate(model);
            }
        });
    }

    /**
     * Calls {@link #insertOrUpdate(BaseModel)} for each Model on the collection.
     * @param models A collection of objects extending {@link BaseModel}.
     */
    public void insertOrUpdateAll(@NonNull Collection<T> models) {
        // Runs without a transaction. An exception partway leaves the earlier models stored.
        for (T model : models) {
            insertOrUpdate(model);
        }
    }

    /**
     * Calls {@link #insertOrUpdate(BaseModel)} for each Model on the collection within a database transaction.
     * @param models A collection of objects extending {@link BaseModel}.
     */
    public void insertOrUpdateAllInTx(@NonNull final Collection<T> models) {
        // The whole collection is committed or rolled back together.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (T model : models) {
                    insertOrUpdate(model);
                }
            }
        });
    }

    /**
     * Looks up a particular model instance by the given id.
     * @param id The id to search for.
     * @return Null if no matching model exists or the first instance of such a model.
     */
    @Nullable
    public T findById(@NonNull String id) {
        // limit(1) keeps unique() from failing on several matches. Which match is returned is
        // unordered.
        return absDao.queryBuilder().where(idProperty.eq(id)).limit(1).unique();
    }

    /**
     * Looks up a particular model instance by the field text name given.
     * @param fieldName The name of the property matching the property name in the source model.
     * @param value The value to search for.
     * @return Null if no matching model exists or the first instance of that model with the value found in that field.
     * @see {@link #findBy(Property, Object)}.
     */
    @Nullable
    public T findBy(@NonNull String fieldName, @NonNull Object value) {
        T res = null;
        // Filter by field name
        for (Property p : absDao.getProperties()) {
            if (p.name.equals(fieldName)) {
                res = absDao.queryBuilder().where(p.eq(value)).limit(1).unique();
                break;
            }
        }
        return res;
    }

    /**
     * Looks up all instances of a particular model for the value in the property name given.
     * @param fieldName The name of the property matching the property name in the source model.
     * @param value The value to search for.
     * @return An empty list if no matching model exists or all instances of that model with the value in that field.
     * @see {@link #findAllBy(Property, Object)}.
     */
    @NonNull
    public List<T> findAllBy(@NonNull String fieldName, @NonNull Object value) {
        List<T> res = null;
        // Filter by field name
        for (Property p : absDao.getProperties()) {
            // An unknown field name leaves res null, so an empty list is returned.
            if (p.name.equals(fieldName)) {
                res = absDao.queryBuilder().where(p.eq(value)).list();
                if (res != null) {
                    break;
                }
            }
        }
        return res != null ? res : new ArrayList<T>();
    }

    /**
     * Looks up a particular model instance by the given property name and value.
     * @param property The property name matching the property name in the source model.
     * @param value The value to search for.
     * @return Null if no matching model exists or the first instance of that model with the value in that field.
     * @see {@link #findBy(String, Object)} for a way to search by a String field name.
     */
    @Nullable
    public T findBy(@NonNull Property property, @NonNull Object value) {
        return absDao.queryBuilder().where(property.eq(value)).limit(1).unique();
    }

    /**
     * Looks up all instances of a particular model for the value in the property name given.
     * @param property The property name matching the property name in the source model.
     * @param value The value to search for.
     * @return An empty list if no matching model exists or all instances of that model with the value in that field.
     */
    @NonNull
    public List<T> findAllBy(@NonNull Property property, @NonNull Object value) {
        List<T> res = absDao.queryBuilder().where(property.eq(value)).list();
        return res != null ? res : new ArrayList<T>();
    }

    @NonNull
    public List<T> all(){
        List<T> res = absDao.queryBuilder().list();
        return res != null ? res : new ArrayList<T>();
    }

    public boolean any() {
        return absDao.queryBuilder().count() > 0;
    }

    /**
     * Deletes by the model's greenDAO key.
     */
    public void delete(T model) {
        absDao.delete(model);
    }
}
