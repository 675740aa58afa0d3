<?xml version="1.0" encoding="utf-8"?>
<recommend>
	<list><film title="Movie Hall" content="com.example.moviehall" url="http://apk.example/apk/movie_hall.apk" img="http://img.example/icons/movie_hall.png" /></list>
	<list><film title="Kids TV" content="com.example.kidstv" url="http://apk.example/apk/kids_tv.apk" img="http://img.example/icons/kids_tv.png" /></list>
	<list><film title="Music Box" content="com.example.musicbox" url="http://apk.example/apk/music_box.apk" img="http://img.example/icons/music_box.png" /></list>
	<list><film title="Sports Live" content="com.example.sportslive" url="http://apk.example/apk/sports_live.apk" img="http://img.example/icons/sports_live.png" /></list>
</recommend>
