/*
 * Shows an about dialog that lists developer details. showDialog adds a new instance under the tag
 * "AboutFragment", but only when no fragment with that tag is already registered, so repeated taps
 * do not stack dialogs. onCreateView inflates the layout and applies a font from the app's assets
 * to the developer text views. It also removes the dialog's title bar, lets a touch outside
 * dismiss it, and makes the window background transparent so only the layout's own background
 * shows.
 */
package app.selrotra.sim.maktaba;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * A {@link DialogFragment} subclass.
 * Use the {@link AboutFragment#getInstance} factory method to
 * create an instance of this fragment.
 */

public class AboutFragment extends DialogFragment {

    TextView tvAboutTitle, tvDeveloperEmail, tvDeveloperName, tvDevelopedBy, tvDeveloperPhone;

    public AboutFragment() {
        // Required empty public constructor
    }

    /**
     * The supplied arguments are attached to a fresh instance, not to the receiver, and may be
     * null; MainActivity passes null.
     */
    public void showDialog(FragmentManager fragmentManager, Bundle arguments) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The lookup tag must match the tag used in show below, or the duplicate check would never
        // find the existing dialog.
        Fragment prev = fragmentManager.findFragmentByTag("AboutFragment");
        if (prev == null) {
            DialogFragment newFragment = AboutFragment.getInstance();
            newFragment.setArguments(arguments);
            newFragment.show(ft, "AboutFragment");
        }
    }

    public static AboutFragment getInstance() {

        return new AboutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_about, container, false);
        tvAboutTitle = view.findViewById(R.id.about_title);

        tvDeveloperEmail = view.findViewById(R.id.developer_email_text);
        tvDeveloperName = view.findViewById(R.id.developer_name_text);
        tvDeveloperEmail = view.findViewById(R.id.developer_email_text);
        tvDevelopedBy = view.findViewById(R.id.developed_by_text);
        tvDeveloperPhone = view.findViewById(R.id.developer_phone_text);


        // The path is relative to the app's assets folder, and the font is read each time the view
        // is created.
        Typeface englishTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Exo-Medium.otf");


        tvDevelopedBy.setTypeface(englishTypeface);
        tvDeveloperEmail.setTypeface(englishTypeface);
        tvDeveloperName.setTypeface(englishTypeface);
        tvDeveloperPhone.setTypeface(englishTypeface);


        // The title feature has to be requested before the dialog's content is set, which the
        // dialog fragment does after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }


}
