/*
 * Fills the three text views in the page layout from the data of one page in the host activity.
 */
package app.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.github.lanveza.tumblrdownloader.R
import io.github.lanveza.tumblrdownloader.ui.OnboardingActivity

/** Shows one page of OnboardingActivity's pages list, chosen by the "index" argument. */
class OnboardingPageFragment : Fragment(R.layout.fragment_onboarding_page) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument bundle or key falls back to page 0.
        val index = arguments?.getInt("index", 0) ?: 0
        // An index outside pages, or a host that is not an OnboardingActivity, throws here.
        val data = (requireActivity() as OnboardingActivity).pages[index]

        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvDescription).text = data.description
        view.findViewById<TextView>(R.id.tvNote).text = data.note
    }
}
