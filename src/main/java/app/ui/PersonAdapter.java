/*
 * Binds a list of Person rows into a RecyclerView and reports row clicks to a PersonClickListener
 * with the person and its position. The persons list is replaced wholesale by the AllPersonsFilter
 * that getFilter returns, which reads people from source.
 */
package app.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.pedigree.merge.TreeView;

import java.util.ArrayList;
import java.util.List;

import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Person;

/**
 * Lists persons by name, birth date and birth place. Filtering replaces the persons list through
 * AllPersonsFilter.
 */
public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.PersonViewHolder>
implements Filterable {

	interface PersonClickListener {

		void onPersonClick(Person person, int position);
	}

	class PersonViewHolder extends RecyclerView.ViewHolder
	implements View.OnClickListener {

		public final TextView nameView;
		public final TextView dateView;
		public final TextView placeView;

		public PersonViewHolder(final View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			nameView = (TextView)itemView.findViewById(R.id.name);
			dateView = (TextView)itemView.findViewById(R.id.personDate);
			placeView = (TextView)itemView.findViewById(R.id.place);
		}

		@Override
		public void onClick(final View v) {

			// NO_POSITION is returned while the row is being removed or the layout is pending, so
			// such clicks are dropped.
			final int position = getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				final Person person = persons.get(position);
				// listener must be assigned before rows are clicked; it starts null.
				listener.onPersonClick(person, position);
			}
		}
	}

	public PersonClickListener listener;
	public TreeView source;
	public List<Person> persons = new ArrayList<>();

	public PersonAdapter(final TreeView source) {
		this.source = source;
	}

	@Override
	public void onBindViewHolder(final PersonViewHolder holder, final int position) {

		holder.nameView.setText(persons.get(position).name);
		holder.dateView.setText(persons.get(position).birthDate);
		holder.placeView.setText(persons.get(position).birthPlace);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty rather than failing.
		return persons == null ? 0 : persons.size();
	}

	@Override
	public PersonViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

		final Context context = parent.getContext();
		final View rowView = LayoutInflater.from(context)
				.inflate(R.layout.row_personlist, parent, false);
		return new PersonViewHolder(rowView);
	}

	@Override
	public Filter getFilter() {
		// A new filter per call holds no state; its results go straight into this adapter.
		return new AllPersonsFilter(this);
	}
}
