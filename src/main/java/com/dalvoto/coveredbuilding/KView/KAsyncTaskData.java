package com.dalvoto.coveredbuilding.KView;

/** One queued download: the resource's url and the local path it is saved to. */
public class KAsyncTaskData {
    public String m_url;
    public String m_path;
}
