/*
 * Shows a full-screen maintenance notice whose title, message, ETA and support link come from
 * RemoteConfigStore, with string resources used when those values are blank. The view binding
 * exists only between onCreateView and onDestroyView, and every handler reads it with !!, so they
 * must run while the view exists. Back presses are swallowed, so the user can leave only through
 * the check-again button, which asks MainActivity to retry its startup gate. On TV-type devices
 * the buttons are made focusable and check-again gets initial focus.
 */
package com.bravara.app.ui.maintenance

import D0.FragmentMaintenanceBinding

import R0.RemoteConfigStore
import R0.Toasts

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.bravara.app.MainActivity
import com.bravara.app.R

class MaintenanceFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no reference to
     * views after they are destroyed.
     */
    var binding: FragmentMaintenanceBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMaintenanceBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Handle back press — do nothing
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Do nothing, block back
                }
            }
        )

        bindMaintenanceContent()

        binding!!.btnCheckAgain.setOnClickListener {
            (requireActivity() as MainActivity).retryStartupGate()
        }

        binding!!.btnMaintenanceSupport.setOnClickListener {
            openSupportLink()
        }

        binding!!.txtMaintenanceSupportLink.setOnClickListener {
            openSupportLink()
        }

        // Focus management for TV
        val uiMode = requireContext().resources.configuration.uiMode
        // Any one of the three checks is enough: TV UI mode, the leanback feature or the
        // television feature.
        val isTv = (uiMode and Configuration.UI_MODE_TYPE_MASK) ==
                Configuration.UI_MODE_TYPE_TELEVISION ||
                requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
                requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)

        if (isTv) {
            binding!!.btnCheckAgain.isFocusable = true
            binding!!.btnMaintenanceSupport.isFocusable = true
            // Focus is requested through post, so it runs after the current UI-thread work, once
            // the view hierarchy is in place.
            binding!!.btnCheckAgain.post { binding!!.btnCheckAgain.requestFocus() }
        }
    }

    fun bindMaintenanceContent() {
        val context = requireContext()
        val title = RemoteConfigStore.get(context).maintenanceTitle?.takeIf { it.isNotBlank() }
            ?: getString(R.string.maintenance_default_title)
        val message = RemoteConfigStore.get(context).maintenanceMessage?.takeIf { it.isNotBlank() }
            ?: getString(R.string.maintenance_default_message)
        val eta = RemoteConfigStore.get(context).maintenanceEta?.takeIf { it.isNotBlank() }
        // Only the value 1 enables support, and any other value keeps the support controls hidden.
        val supportEnabled = RemoteConfigStore.get(context).maintenanceSupportEnabled == 1
        val supportUrl = RemoteConfigStore.get(context).maintenanceSupportUrl?.takeIf { it.isNotBlank() }
        val supportLabel = RemoteConfigStore.get(context).maintenanceSupportLabel?.takeIf { it.isNotBlank() }
            ?: getString(R.string.maintenance_contact_support)

        binding!!.txtMaintenanceTitle.text = title
        binding!!.txtMaintenanceMessage.text = message

        if (!eta.isNullOrBlank()) {
            binding!!.txtMaintenanceEta.isVisible = true
            binding!!.txtMaintenanceEta.text = eta
        } else {
            binding!!.txtMaintenanceEta.isVisible = false
        }

        // Both support controls need the flag and a non-blank URL; if either is missing, both are
        // hidden and their text is left unchanged.
        val showSupport = supportEnabled && !supportUrl.isNullOrBlank()
        binding!!.btnMaintenanceSupport.isVisible = showSupport
        binding!!.txtMaintenanceSupportLink.isVisible = showSupport
        if (showSupport) {
            binding!!.btnMaintenanceSupport.text = supportLabel
            binding!!.txtMaintenanceSupportLink.text = supportUrl
        }
    }

    fun openSupportLink() {
        // A missing or blank URL makes the click do nothing, and a failure to start the viewer,
        // such as no app handling the URL, shows the network-error toast instead.
        val url = RemoteConfigStore.get(requireContext()).maintenanceSupportUrl?.takeIf { it.isNotBlank() } ?: return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Exception) {
            Toasts.show(requireContext(), getString(R.string.network_error))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
