/*
 * Shows the class video screen and ties the video controller held by the view model to this
 * fragment's lifecycle. Dependencies are injected in onAttach, before the lazily built view model
 * is first used. The inflated view stays invisible until the view model's readyState emits true.
 * Once the view exists, the controller is bound to the layout's video container and then follows
 * pause, resume and destroy.
 */
package edu.jalbelia.classroom.classvideo.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.di.Injector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.classvideo.di.ClassVideoComponent
import edu.jalbelia.classroom.classvideo.ui.viewmodel.ClassVideoViewModel
import edu.jalbelia.classroom.core.Scene
import javax.inject.Inject
import javax.inject.Named
import kotlinx.android.synthetic.main.classroom_class_video_fragment.*

class ClassVideoFragment : Fragment() {

    companion object {
        private const val TAG = "ClassVideoFragment"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<ClassVideoViewModel>
    @Inject
    lateinit var scene: Scene
    @Inject
    @Named
    lateinit var roomId: String

    private var rootView: View? = null

    // Built on first access from onViewCreated, so viewModelFactory must already be set by
    // onAttach or the lateinit read throws.
    private val viewModel: ClassVideoViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
                .get(ClassVideoViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView, so every lateinit field is set before later callbacks read it.
        Injector.getComponent(ClassVideoComponent::class.java, this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.classroom_class_video_fragment, container, false)
        // Stays hidden until the view model reports the video as ready
        rootView?.visibility = View.INVISIBLE
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.readyState.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                updateVisibility(value)
            }

            private fun updateVisibility(b: Boolean) {
                // INVISIBLE rather than GONE keeps the root's layout space while hidden.
                rootView?.visibility = if(b) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the synthetic layout_class_video lookup can find the
        // inflated view.
        initVideoController()
    }

    private fun initVideoController() {
        viewModel.controller?.bindView(layout_class_video)
    }

    override fun onPause() {
        super.onPause()
        viewModel.controller.pause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.controller.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tied to fragment destruction, not onDestroyView.
        viewModel.controller.release()
    }
}
