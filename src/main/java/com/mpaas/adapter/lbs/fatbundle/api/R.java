package com.mpaas.adapter.lbs.fatbundle.api;

public final class R{
}
