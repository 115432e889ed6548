package com.bravara.app

import R0.RemoteConfigStore

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.bravara.app.ui.maintenance.MaintenanceFragment

/**
 * The app's start, which runs the startup gate.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retryStartupGate()
    }

    /**
     * Shows a new maintenance screen while the stored config has maintenance mode 1, else takes it
     * away. The app's other screens are not part of this code.
     */
    fun retryStartupGate() {
        val transaction = supportFragmentManager.beginTransaction()
        if (RemoteConfigStore.get(this).maintenanceMode == 1) {
            transaction.replace(android.R.id.content, MaintenanceFragment())
        } else {
            supportFragmentManager.findFragmentById(android.R.id.content)?.let { transaction.remove(it) }
        }
        transaction.commitNow()
    }
}
