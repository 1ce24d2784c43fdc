/*
 * Shows the justified text layout: onCreateView inflates it, keeps its title TextView and its
 * JustifiedTextView, and sets the latter's alignment to Paint.Align.LEFT; this code sets no text
 * on either view.
 */
package app.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrilio.butterflystepbystep.R;
import com.galrilio.butterflystepbystep.libraries.JustifiedTextView;

public class JustifiedTextFragment extends Fragment {

    TextView descriptionText;
    JustifiedTextView justifiedText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.justified_text_layout, null);


        descriptionText = (TextView) view.findViewById(R.id.justifiedTextViewTitle);
        justifiedText = (JustifiedTextView) view.findViewById(R.id.justifiedTextView);
        justifiedText.setAlignment(Paint.Align.LEFT);


        return view;
    }
}
