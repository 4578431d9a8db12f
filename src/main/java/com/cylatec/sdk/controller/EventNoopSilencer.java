/*
 * Registers one object on the given EventBus with an empty @Subscribe handler for each of ten SDK
 * event types, so posting any of them always finds at least one subscriber. CylatecController.init
 * builds one on EventBus.getDefault(), and the constructor registers it at once.
 */
package com.cylatec.sdk.controller;

import android.support.annotation.NonNull;

import com.cylatec.sdk.controller.events.AdvisoryEvent;
import com.cylatec.sdk.controller.events.AlertEvent;
import com.cylatec.sdk.controller.events.CountryEvent;
import com.cylatec.sdk.controller.events.DiseaseEvent;
import com.cylatec.sdk.controller.events.HospitalEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.controller.events.MedicationEvent;
import com.cylatec.sdk.controller.events.TravellerEvent;
import com.cylatec.sdk.controller.events.TripEvent;
import com.cylatec.sdk.controller.events.VaccinationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subscribes no-op handlers for the SDK events so every event always has a subscriber.
 */
public class EventNoopSilencer
{
    private EventBus eb;

    /**
     * Handlers are live as soon as the constructor returns; no separate register call is needed.
     */
    public EventNoopSilencer(@NonNull EventBus events)
    {
        eb = events;
        register();
    }

    public void register()
    {
        eb.register(this);
    }

    /**
     * Removes all ten handlers together, so later events reach only other subscribers.
     */
    public void unregister()
    {
        eb.unregister(this);
    }

    /**
     * Empty on purpose: it exists only so the event type has a subscriber, and other handlers
     * still receive the same events.
     */
    @Subscribe
    public void noopAdvisory(AdvisoryEvent e)
    {

    }

    @Subscribe
    public void noopAlert(AlertEvent e)
    {

    }

    @Subscribe
    public void noopCountry(CountryEvent e)
    {

    }

    @Subscribe
    public void noopDisease(DiseaseEvent e)
    {

    }

    @Subscribe
    public void noopHospital(HospitalEvent e)
    {

    }

    @Subscribe
    public void noopJobStatus(JobStatusEvent e)
    {

    }

    @Subscribe
    public void noopMedication(MedicationEvent e)
    {

    }

    @Subscribe
    public void noopTraveller(TravellerEvent e)
    {

    }

    @Subscribe
    public void noopTrip(TripEvent e)
    {

    }

    @Subscribe
    public void noopVaccination(VaccinationEvent e)
    {

    }
}
