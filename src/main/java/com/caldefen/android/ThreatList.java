package com.caldefen.android;

import java.util.List;

public final class ThreatList {
    @f0.a
    @f0.c_2("threats")
    public List threats;
}
