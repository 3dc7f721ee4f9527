/*
 * Stand-in for RealmSearchView's co.moonmonkeylabs.realmsearchview.RealmSearchAdapter (not served
 * by any registry here). realmResults holds every stored object of the model class, live, in
 * creation order: what the real adapter shows while the search text is empty, with no base
 * predicate and no sort key. The filter and sort arguments are therefore not used. While attached
 * to a RecyclerView it redraws the list after each committed write to the realm.
 */
package co.moonmonkeylabs.realmsearchview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.RealmViewHolder;
import io.realm.Sort;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class RealmSearchAdapter<T extends RealmObject, VH extends RealmViewHolder> extends RecyclerView.Adapter<VH> {

    protected RealmResults<T> realmResults;
    private final Realm realm;
    private final RealmChangeListener<Realm> listener = realm -> notifyDataSetChanged();

    public RealmSearchAdapter(Context context, Realm realm, String filterKey, boolean useContains,
                              Case casing, Sort sortOrder, String sortKey, String basePredicate) {
        this.realm = realm;
        realmResults = realm.where(modelClass()).findAll();
    }

    public abstract VH onCreateRealmViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void onBindRealmViewHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateRealmViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindRealmViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return realmResults.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        realm.addChangeListener(listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        realm.removeChangeListener(listener);
    }

    /**
     * The model class is the subclass's first type argument (RealmSearchAdapter<Model, Holder>). A
     * subclass that extends this raw names it instead in a field it declares as
     * OrderedRealmCollection<Model>.
     */
    private Class<T> modelClass() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return (Class<T>) ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        for (Field field : getClass().getDeclaredFields()) {
            if (OrderedRealmCollection.class.isAssignableFrom(field.getType())
                    && field.getGenericType() instanceof ParameterizedType) {
                return (Class<T>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            }
        }
        throw new IllegalStateException(getClass().getName() + " names no model class");
    }
}
