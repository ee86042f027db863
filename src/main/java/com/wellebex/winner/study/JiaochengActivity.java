/*
 * Lists the study courses: each course pairs a name from the course_names string array with the
 * icon at the same index of COURSE_ICONS, and CourseAdapter shows them. A tapped row sends its
 * Course to JiaochengPicActivity as a Parcelable extra under the key course. The adapter holds the
 * same list object that the activity fills, so courses added in onCreate after setAdapter still
 * appear when the list is first laid out.
 */
package com.wellebex.winner.study;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

public class JiaochengActivity extends AbstractActivity {
  AbstractActivity activity = this;
  private ListView listView;
  private List<Course> courses = new ArrayList<JiaochengActivity.Course>();
  CourseAdapter adapter;
  /**
   * Order matters here: entry i belongs with entry i of course_names, and the length of this array
   * decides how many courses are built.
   */
  public final static int[] COURSE_ICONS = { R.drawable.course_maidanfunc,
      R.drawable.course_pendingorder, R.drawable.course_raisefall,
      R.drawable.course_stopprofit, R.drawable.course_stoploss,
      R.drawable.course_reboundbuy, R.drawable.course_f10, };
  @Override
  public void onWellebexCreate(Bundle savedInstanceState) {
    setContentView(R.layout.page_jiaocheng);
    initListView();
    loadCourses();
  }

  private void initListView() {
    listView = (ListView) findViewById(R.id.jiaocheng_list);
    adapter = new CourseAdapter(activity, courses);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new CourseItemClickListener(this));
  }

  private void loadCourses() {
    String[] names = getResources().getStringArray(R.array.course_names);
    // The loop runs over the icons, so course_names needs at least seven entries or names[i]
    // throws; any extra names are ignored.
    for (int i = 0; i < COURSE_ICONS.length; i++) {
      Course course = new Course(names[i], COURSE_ICONS[i]);
      courses.add(course);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public CharSequence getCustomeTitle() {
    return super.getCustomeTitle();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected boolean needFlingFinish() {
    return false;
  }

  static class CourseAdapter extends BaseAdapter {
    private Context context;
    private List<Course> courses;

    public CourseAdapter(Context context, List<Course> courses) {
      this.context = context;
      this.courses = courses;
    }

    @Override
    public int getCount() {
      return courses.size();
    }

    @Override
    public Object getItem(int position) {
      return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // A new row is inflated and its TextView kept in a ViewHolder tag only when no recycled view
      // is offered; a recycled row reuses the cached label, so only its text changes. The row
      // shows the name alone and does not use the icon.
      if (convertView == null) {
        holder = new ViewHolder();
        // With a null parent, layout attributes on the root element of the row are not applied.
        convertView = LayoutInflater.from(context).inflate(
            R.layout.list_maidan_query_menu_items, null);
        holder.label = (TextView) convertView.findViewById(R.id.text);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      Course course = (Course) getItem(position);
      holder.label.setText(course.getName());
      return convertView;
    }

    private static class ViewHolder {
      TextView label;
    }
  }

  /**
   * Carries a name and a drawable id between activities; the no-argument constructor leaves the
   * name null and the icon 0.
   */
  public static class Course implements Parcelable {
    private int iconRes;
    private String name;

    public Course() {
    }

    public Course(String name, int iconRes) {
      this.name = name;
      this.iconRes = iconRes;
    }

    public String getName() {
      return name;
    }

    public void setIconRes(int iconRes) {
      this.iconRes = iconRes;
    }

    public void setName(String name) {
      this.name = name;
    }

    public int getIconRes() {
      return iconRes;
    }

    public static final Creator<Course> CREATOR = new CourseCreator();

    /**
     * Fields are read in the same order that writeToParcel writes them, the int first and then the
     * string; changing one side without the other would swap their meaning.
     */
    Course(Parcel source) {
      this.iconRes = source.readInt();
      this.name = source.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(iconRes);
      dest.writeString(name);
    }

    static class CourseCreator implements Creator<Course> {
      @Override
      public Course createFromParcel(Parcel source) {
        return new Course(source);
      }

      @Override
      public Course[] newArray(int size) {
        return new Course[size];
      }
    }
  }

  /** A tapped course opens its picture page. */
  private static class CourseItemClickListener implements AdapterView.OnItemClickListener {
    private final JiaochengActivity activity;

    CourseItemClickListener(JiaochengActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent(activity, JiaochengPicActivity.class);
      // The position indexes courses directly, which matches because the adapter shows that same
      // list in the same order.
      intent.putExtra("course", activity.courses.get(position));
      activity.startActivity(intent);
    }
  }
}
