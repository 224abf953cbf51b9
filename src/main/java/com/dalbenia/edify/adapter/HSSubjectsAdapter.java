/*
 * Shows learning subjects as cards in a list, each with a name, chapter and question counts, a
 * gradient background and an icon chosen from the subject name. getView inflates each row from the
 * layout id given to the constructor, caches its views in a Holder kept on the row's tag, and
 * stores the row position on the card. The card's click listener, attached once per inflated row,
 * reads that position back. It then opens the chapters screen with the full subjects JSON and the
 * position, but only when the subject has at least one chapter.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.LearningSubjectChaptersActivity;
import com.dalbenia.edify.model.LearningSubjectsModelClass;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

public class HSSubjectsAdapter extends ArrayAdapter<LearningSubjectsModelClass> {

    public Context context;
    public int layoutId;

    public ArrayList<LearningSubjectsModelClass> subjects;

    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound; the
     * click listener uses view tags instead.
     */
    public Holder holder;

    /**
     * Row backgrounds, cycled by position in getView.
     */
    public int[] bgs = { R.drawable.bg_gradient1_corner, R.drawable.bg_gradient2_corner, R.drawable.bg_gradient3_corner,
            R.drawable.bg_gradient4_corner, R.drawable.bg_gradient5_corner };

    public int size;

    /**
     * Passed as is to the chapters screen along with the chosen position.
     */
    public String subjectsJson;

    public HSSubjectsAdapter(Context context, int resource, ArrayList<LearningSubjectsModelClass> objects, String subjectsJson) {
        // The built-in layout given to super is not used for rows, since getView inflates layoutId
        // itself.
        super(context, android.R.layout.simple_list_item_1, objects);
        this.context = context;
        this.subjects = objects;
        layoutId = resource;
        this.subjectsJson = subjectsJson;

        size = bgs.length;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public LearningSubjectsModelClass getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = View.inflate(context, layoutId, null);

            holder = new Holder();
            holder.mLL = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.mSubject = ((TextView) convertView.findViewById(R.id.txv_subject));
            holder.mNoOfChapters = ((TextView) convertView.findViewById(R.id.txv_chapters_count));
            holder.mNoOfQuestions = ((TextView) convertView.findViewById(R.id.txv_questions_count));
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            holder.mCV = (CardView) convertView.findViewById(R.id.cv);

            // Set once per new row view; rows are recycled for other positions, so the listener
            // reads the position from the card's tag on each click instead of capturing it.
            holder.mCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer stored in getView, and its string form is parsed back
                    // to an int.
                    int subjectPos = Integer.parseInt(v.getTag().toString());

                    int chapCnt = subjects.get(subjectPos).getChaptersCount();

                    // Subjects with zero chapters are not opened.
                    if(chapCnt > 0) {
                        Intent intent = new Intent(context, LearningSubjectChaptersActivity.class);
                        // Required when starting an activity from a Context that may not be an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("SubjectsJson", subjectsJson);
                        intent.putExtra("SubjectPos", subjectPos);
                        context.startActivity(intent);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Updated on every bind so a recycled card reports its current position.
        holder.mCV.setTag(position);

        // Backgrounds repeat cyclically
        int bgPos = position;
        // With 5 backgrounds, position 7 gives 7 % 5 = 2 and uses the third gradient; positions 0
        // to 4 use their own index.
        if(bgPos >= size){
            bgPos = bgPos % size;
        }

        holder.mLL.setBackgroundResource(bgs[bgPos]);

        LearningSubjectsModelClass vM = getItem(position);

        String subject = vM.getSubjectName();

        Utility.setTextViewText(holder.mSubject, subject);
        holder.mNoOfChapters.setText(vM.getChaptersCount() + " Chapters");
        holder.mNoOfQuestions.setText(vM.getQuestionsCount() + " Questions");

        // The first matching substring wins, so order matters: "Social Science" contains "social"
        // and gets the social icon before the science test is reached, and "Tamil Language" gets
        // the tamil icon. Names that match none of the tests get the random icon.
        if(subject.toLowerCase().contains("english")) {
            holder.mImg.setImageResource(R.drawable.english);
        } else if(subject.toLowerCase().contains("tamil")) {
            holder.mImg.setImageResource(R.drawable.tamil);
        } else if(subject.toLowerCase().contains("language")) {
            holder.mImg.setImageResource(R.drawable.language);
        } else if(subject.toLowerCase().contains("physics")) {
            holder.mImg.setImageResource(R.drawable.physics);
        } else if(subject.toLowerCase().contains("chemistry")) {
            holder.mImg.setImageResource(R.drawable.chemistry);
        } else if(subject.toLowerCase().contains("biology")) {
            holder.mImg.setImageResource(R.drawable.biology);
        } else if(subject.toLowerCase().contains("history")) {
            holder.mImg.setImageResource(R.drawable.history);
        } else if(subject.toLowerCase().contains("geography")) {
            holder.mImg.setImageResource(R.drawable.geography);
        } else if(subject.toLowerCase().contains("g.k") || subject.toLowerCase().contains("gk")) {
            holder.mImg.setImageResource(R.drawable.gk);
        } else if(subject.toLowerCase().contains("social")) {
            holder.mImg.setImageResource(R.drawable.social);
        } else if(subject.toLowerCase().contains("math")) {
            holder.mImg.setImageResource(R.drawable.maths);
        } else if(subject.toLowerCase().contains("science")) {
            holder.mImg.setImageResource(R.drawable.science);
        } else if(subject.toLowerCase().contains("computer")) {
            holder.mImg.setImageResource(R.drawable.computer);
        } else if(subject.toLowerCase().contains("computer science")) {
            holder.mImg.setImageResource(R.drawable.computer_science);
        } else if(subject.toLowerCase().contains("handwriting")) {
            holder.mImg.setImageResource(R.drawable.english_writing);
        } else if(subject.toLowerCase().contains("mikids")) {
            holder.mImg.setImageResource(R.drawable.mikids);
        } else if(subject.toLowerCase().contains("thirukkural")) {
            holder.mImg.setImageResource(R.drawable.thirukkural);
        } else if(subject.toLowerCase().contains("art")) {
            holder.mImg.setImageResource(R.drawable.arts);
        } else if(subject.toLowerCase().contains("value education")) {
            holder.mImg.setImageResource(R.drawable.value_edition);
        } else if(subject.toLowerCase().contains("evs")) {
            holder.mImg.setImageResource(R.drawable.environmental);
        } else {
            holder.mImg.setImageResource(R.drawable.random);
        }

        return convertView;
    }

    /**
     * The private constructor means only this adapter creates holders.
     */
    public class Holder{
        public LinearLayout mLL;
        public TextView mSubject;
        public TextView mNoOfChapters;
        public TextView mNoOfQuestions;
        public ImageView mImg;
        public CardView mCV;

        private Holder() {}
    }
}
