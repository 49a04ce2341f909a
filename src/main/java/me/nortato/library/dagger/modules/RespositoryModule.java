/*
 * Dagger module whose unscoped provider method builds a new VenueRepositoryImpl for every request.
 */
package me.nortato.library.dagger.modules;

import dagger.Provides;

import me.nortato.library.respositories.VenueRepositoryImpl;

@dagger.Module
public class RespositoryModule {

    @Provides
    VenueRepositoryImpl provideVenueRepository()
    {
        return new VenueRepositoryImpl();
    }
}
