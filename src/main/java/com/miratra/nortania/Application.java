package com.miratra.nortania;

/**
 * The application as the merge side names it.
 */
public class Application extends nortania.Application
{
}
